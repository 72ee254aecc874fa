package com.sylarix.app.web.api.service;

import java.util.List;

import org.jeecgframework.web.system.pojo.base.TSFunction;

/**
 * 取得系统功能菜单
 * 
 *
 */
public interface MenuApiService {
	/**
	 * 
	 * 功能：全部菜单列表或部分菜单(parentfunctionid为父ID、id为功能名 以西文逗号分隔)
	 * 
	 * @param parentfunctionid
	 * @param id
	 * @param isSimple
	 *            是否生成无层级菜单
	 * @return
	 */
	public List<TSFunction> getAll(String parentfunctionid, String id, boolean isSimple);

	/**
	 * 
	 * 功能：顶层菜单列表
	 * 
	 * @return
	 */
	public List<TSFunction> getAllTop();
}
