/*
 * Declares the notice service: generic delete, save and saveOrUpdate taking any entity type, plus
 * boolean default-button SQL hooks run when a notice is added, updated or deleted.
 */
package com.sylarix.app.web.system.service.sys;

import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.web.system.entity.sys.EpSysNoticeEntity;

import java.io.Serializable;

/**
 * 系统通知
 */
public interface EpSysNoticeServiceI extends AppCommonService {

	public <T> void delete(T entity);

	public <T> Serializable save(T entity);

	public <T> void saveOrUpdate(T entity);

	/** 默认按钮-sql增强-新增操作 */
	public boolean doAddSql(EpSysNoticeEntity t);

	/** 默认按钮-sql增强-更新操作 */
	public boolean doUpdateSql(EpSysNoticeEntity t);

	/** 默认按钮-sql增强-删除操作 */
	public boolean doDelSql(EpSysNoticeEntity t);
}
