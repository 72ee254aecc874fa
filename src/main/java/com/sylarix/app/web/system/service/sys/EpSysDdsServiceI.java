/*
 * Declares the service for the ep_sys_dds data-source settings: generic delete, save and
 * saveOrUpdate on any entity type, boolean default-button SQL hooks for add, update and delete,
 * and variable replacement in a SQL string.
 */
package com.sylarix.app.web.system.service.sys;

import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.web.system.entity.sys.EpSysDdsEntity;

import java.io.Serializable;

/**
 * 不同数据库连接池参数化（动态数据源配置 ep_sys_dds）
 *
 */
public interface EpSysDdsServiceI extends AppCommonService {

	public <T> void delete(T entity);

	public <T> Serializable save(T entity);

	public <T> void saveOrUpdate(T entity);

	/**
	 * 默认按钮-sql增强-新增操作
	 */
	public boolean doAddSql(EpSysDdsEntity t);

	/**
	 * 默认按钮-sql增强-更新操作
	 */
	public boolean doUpdateSql(EpSysDdsEntity t);

	/**
	 * 默认按钮-sql增强-删除操作
	 */
	public boolean doDelSql(EpSysDdsEntity t);

	/**
	 * 替换sql中的变量
	 */
	public String replaceVal(String sql, EpSysDdsEntity t);
}
