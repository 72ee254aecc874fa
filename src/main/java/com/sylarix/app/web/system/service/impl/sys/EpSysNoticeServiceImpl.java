/*
 * Spring service bean for notices that adds an entity-specific hook after each base save,
 * saveOrUpdate and delete. Because the class is @Transactional, each public call runs in a
 * transaction, so the stored change and its hook commit or roll back together. All three hooks are
 * empty and return true.
 */
package com.sylarix.app.web.system.service.impl.sys;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.entity.sys.EpSysNoticeEntity;
import com.sylarix.app.web.system.service.sys.EpSysNoticeServiceI;

import java.io.Serializable;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Bean name "epSysNoticeService", the name used when it is injected by name.
 */
@Service("epSysNoticeService")
@Transactional
public class EpSysNoticeServiceImpl extends AppCommonServiceImpl implements EpSysNoticeServiceI {

	/**
	 * The cast in the hook call comes after super.delete, so a non-notice entity fails with
	 * ClassCastException once the base delete has already run.
	 */
	public <T> void delete(T entity) {
		super.delete(entity);
		//执行删除操作配置的sql增强
		this.doDelSql((EpSysNoticeEntity) entity);
	}

	/**
	 * Saves first so the hook sees the entity with its identifier assigned, then returns that
	 * identifier.
	 */
	public <T> Serializable save(T entity) {
		Serializable t = super.save(entity);
		//执行新增操作配置的sql增强
		this.doAddSql((EpSysNoticeEntity) entity);
		return t;
	}

	public <T> void saveOrUpdate(T entity) {
		super.saveOrUpdate(entity);
		//执行更新操作配置的sql增强
		this.doUpdateSql((EpSysNoticeEntity) entity);
	}

	/** 默认按钮-sql增强-新增操作（未配置增强） */
	public boolean doAddSql(EpSysNoticeEntity t) {
		// A no-op placeholder; its result is never read by the callers above.
		return true;
	}

	/** 默认按钮-sql增强-更新操作（未配置增强） */
	public boolean doUpdateSql(EpSysNoticeEntity t) {
		return true;
	}

	/** 默认按钮-sql增强-删除操作（未配置增强） */
	public boolean doDelSql(EpSysNoticeEntity t) {
		return true;
	}
}
