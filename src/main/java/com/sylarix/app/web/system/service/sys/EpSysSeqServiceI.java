/*
 * Declares the serial-number rule service in the same shape as the notice service: generic delete,
 * save and saveOrUpdate, and boolean default-button SQL hooks for add, update and delete.
 */
package com.sylarix.app.web.system.service.sys;

import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.web.system.entity.sys.EpSysSeqEntity;

import java.io.Serializable;

/**
 * 流水号规则
 */
public interface EpSysSeqServiceI extends AppCommonService {

	public <T> void delete(T entity);

	public <T> Serializable save(T entity);

	public <T> void saveOrUpdate(T entity);

	/** 默认按钮-sql增强-新增操作 */
	public boolean doAddSql(EpSysSeqEntity t);

	/** 默认按钮-sql增强-更新操作 */
	public boolean doUpdateSql(EpSysSeqEntity t);

	/** 默认按钮-sql增强-删除操作 */
	public boolean doDelSql(EpSysSeqEntity t);
}
