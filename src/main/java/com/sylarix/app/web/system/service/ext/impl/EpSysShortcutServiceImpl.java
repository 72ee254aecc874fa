/*
 * Spring service bean for shortcut entities that wraps the base save, saveOrUpdate and delete and
 * runs an entity-specific hook after each one. The class-level @Transactional runs every public
 * method in a transaction, so the base operation and its hook commit or roll back together. The
 * hooks do nothing here and return true, which makes them the place to add extra SQL.
 */
package com.sylarix.app.web.system.service.ext.impl;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.entity.ext.EpSysShortcutEntity;
import com.sylarix.app.web.system.service.ext.EpSysShortcutServiceI;

import java.io.Serializable;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the name "epSysShortcutService", the name other beans use to inject it.
 */
@Service("epSysShortcutService")
@Transactional
public class EpSysShortcutServiceImpl extends AppCommonServiceImpl implements EpSysShortcutServiceI {

	/**
	 * entity has to be an EpSysShortcutEntity. The hook's cast runs after the base delete and
	 * throws ClassCastException for any other type.
	 */
	public <T> void delete(T entity) {
		super.delete(entity);
		//执行删除操作配置的sql增强
		this.doDelSql((EpSysShortcutEntity) entity);
	}

	/**
	 * Returns the identifier from the base save; the hook's boolean result is thrown away.
	 */
	public <T> Serializable save(T entity) {
		Serializable t = super.save(entity);
		//执行新增操作配置的sql增强
		this.doAddSql((EpSysShortcutEntity) entity);
		return t;
	}

	public <T> void saveOrUpdate(T entity) {
		super.saveOrUpdate(entity);
		//执行更新操作配置的sql增强
		this.doUpdateSql((EpSysShortcutEntity) entity);
	}

	/** 默认按钮-sql增强-新增操作（未配置增强） */
	public boolean doAddSql(EpSysShortcutEntity t) {
		// Always true, and save ignores the result, so returning false would not stop anything.
		return true;
	}

	/** 默认按钮-sql增强-更新操作（未配置增强） */
	public boolean doUpdateSql(EpSysShortcutEntity t) {
		return true;
	}

	/** 默认按钮-sql增强-删除操作（未配置增强） */
	public boolean doDelSql(EpSysShortcutEntity t) {
		return true;
	}
}
