/*
 * Declares the service contract for shortcut records. It adds generic delete, save and
 * saveOrUpdate to AppCommonService, plus three per-entity hooks for add, update and delete, each
 * answering with a boolean.
 */
package com.sylarix.app.web.system.service.ext;

import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.web.system.entity.ext.EpSysShortcutEntity;

import java.io.Serializable;

public interface EpSysShortcutServiceI extends AppCommonService{
	
 	public <T> void delete(T entity);
 	
 	public <T> Serializable save(T entity);
 	
 	public <T> void saveOrUpdate(T entity);
 	
 	/**
 	 * 默认按钮-sql增强-新增操作
 	 * @param t
 	 * @return
 	 */
 	public boolean doAddSql(EpSysShortcutEntity t);
 	
 	/**
 	 * 默认按钮-sql增强-更新操作
 	 * @param t
 	 * @return
 	 */
 	public boolean doUpdateSql(EpSysShortcutEntity t);
 	
 	/**
 	 * 默认按钮-sql增强-删除操作
 	 * @param t
 	 * @return
 	 */
 	public boolean doDelSql(EpSysShortcutEntity t);
}
