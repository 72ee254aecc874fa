/*
 * Spring service bean for serial-number rules that follows the shared pattern: each base save,
 * saveOrUpdate and delete is followed by an entity-specific hook. The class-level @Transactional
 * makes each public method one transaction covering both steps. The hooks here do nothing and
 * return true.
 */
package com.sylarix.app.web.system.service.impl.sys;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.entity.sys.EpSysSeqEntity;
import com.sylarix.app.web.system.service.sys.EpSysSeqServiceI;

import java.io.Serializable;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Bean name "epSysSeqService", the name used when it is injected by name.
 */
@Service("epSysSeqService")
@Transactional
public class EpSysSeqServiceImpl extends AppCommonServiceImpl implements EpSysSeqServiceI {

	/**
	 * The entity has to be an EpSysSeqEntity; the hook's cast runs after the base delete and
	 * throws for any other type.
	 */
	public <T> void delete(T entity) {
		super.delete(entity);
		//执行删除操作配置的sql增强
		this.doDelSql((EpSysSeqEntity) entity);
	}

	public <T> Serializable save(T entity) {
		Serializable t = super.save(entity);
		//执行新增操作配置的sql增强
		this.doAddSql((EpSysSeqEntity) entity);
		return t;
	}

	/**
	 * Runs the base saveOrUpdate first and then the update hook; like the hook calls above, the
	 * hook's result is not checked.
	 */
	public <T> void saveOrUpdate(T entity) {
		super.saveOrUpdate(entity);
		//执行更新操作配置的sql增强
		this.doUpdateSql((EpSysSeqEntity) entity);
	}

	/** 默认按钮-sql增强-新增操作（未配置增强） */
	public boolean doAddSql(EpSysSeqEntity t) {
		// Always true, and nothing here reads the result.
		return true;
	}

	/** 默认按钮-sql增强-更新操作（未配置增强） */
	public boolean doUpdateSql(EpSysSeqEntity t) {
		return true;
	}

	/** 默认按钮-sql增强-删除操作（未配置增强） */
	public boolean doDelSql(EpSysSeqEntity t) {
		return true;
	}
}
