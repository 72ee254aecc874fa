/*
 * Handles the per-user shortcut menu: listing, toggling status, and add, edit and delete. Some
 * requests use raw SQL through the JdbcTemplate of appCommonService and filter on the id of the
 * logged-in user. Others work on EpSysShortcutEntity through the shortcut service and
 * SystemService, which write an operation log after each change. The index page shows only enabled
 * shortcuts, those with status '1', joined to their function URL and icon class. The add and
 * update pages are prefilled when an id is passed.
 */
package com.sylarix.app.web.system.controller.ext;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.web.system.entity.ext.EpSysShortcutEntity;
import com.sylarix.app.web.system.service.ext.EpSysShortcutServiceI;
import com.sylarix.app.web.system.vo.ext.EpSysShortcutVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.jeecgframework.core.common.exception.BusinessException;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.common.model.json.DataGrid;
import org.jeecgframework.core.constant.Globals;
import org.jeecgframework.core.extend.hqlsearch.HqlGenerateUtil;
import org.jeecgframework.core.util.MyBeanUtils;
import org.jeecgframework.tag.core.easyui.TagUtil;
import org.jeecgframework.web.system.service.SystemService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**   
 * @Title: Controller
 * @Description: 快捷菜单
 */
@Controller
@RequestMapping("/epSysShortcutController")
public class EpSysShortcutController extends AppBaseController{
	
	@Autowired
	private EpSysShortcutServiceI epSysShortcutService;
	@Autowired
	private SystemService systemService;
	
	/**
	 * 更新快捷菜单状态
	 * @param ids
	 * @param status
	 * @return
	 */
	@RequestMapping(params="updateStatus")
	@ResponseBody
	public AjaxJson updateStatus(String ids,String status){
		AjaxJson j = new AjaxJson();
		// Both parameters are required. An empty value returns a failure with a prompt message,
		// and no SQL runs.
		if(StringUtils.isEmpty(ids)||StringUtils.isEmpty(status)){
			j.setSuccess(false);
			j.setMsg("请检查参数");
			return j;
		}
		// 状态和各个id均作为绑定参数传入
		String[] idArr = ids.split(",");
		StringBuilder marks = new StringBuilder();
		// Slot 0 holds the status for the SET clause, and the ids follow in order. For example,
		// ids "a,b" builds marks "?,?" and args [status, a, b].
		Object[] args = new Object[idArr.length + 1];
		args[0] = status;
		for (int i = 0; i < idArr.length; i++) {
			marks.append(i == 0 ? "?" : ",?");
			args[i + 1] = idArr[i];
		}
		String sql = "update ep_sys_shortcut set status=? where id in ("+marks+") ";
		appCommonService.getJdbcTemplate().update(sql, args);
		log.info("更新快捷菜单状态成功，快捷菜单："+ids+",当前状态："+status);
		return j;
	}
	
	/**
	 * 获取快捷菜单列表信息
	 * @return
	 */
	@RequestMapping(params="dg")
	@ResponseBody
	public Map<String, Object> dg(){
		Map<String, Object> dg = new HashMap<String, Object>();
		// The "1=1" lets every condition after it be appended with a leading "and".
		String sql = "select * from ep_sys_shortcut where 1=1 ";
		List<Object> args = new ArrayList<Object>();
		sql += "and userid=? ";
		// Rows are always limited to the logged-in user.
		args.add(getLoginUser().getId());
		
		String status = getPara("status");
		// The status filter is added only when the parameter is not the empty string.
		if(!"".equals(status)){
			sql += "and status=? ";
			args.add(status);
		}
		
		List<Map<String, Object>> rows = appCommonService.getJdbcTemplate().queryForList(sql, args.toArray());
		// Total is the number of rows fetched. No paging is applied, so every matching row is
		// returned.
		dg.put("total", rows.size());
		dg.put("rows", rows);
		return dg;
	}
	
	
	/**
	 * 快捷菜单自定义页面
	 * 
	 * @return
	 */
	@RequestMapping(params = "indexToAdd")
	public String indexToAdd() {
		return "com/sylarix/app/web/system/ext/epSysShortcut-index-add";
	}

	/**
	 * 快捷菜单首页
	 * 
	 * @return
	 */
	@RequestMapping(params = "index")
	public String index(HttpServletRequest request, HttpServletResponse response) {
		// The inner joins drop any shortcut whose function or that function's icon row is missing.
		// Only status '1' shortcuts of the current user are listed.
		String sql = "select s.id,s.name,s.icon,s.functionid,f.functionurl,i.iconclas from ep_sys_shortcut s ";
		sql += "inner join t_s_function f on f.ID=s.functionid ";
		sql += "inner join t_s_icon i on i.ID=f.iconid ";
		sql += "where 1=1 and s.userid='"+getLoginUser().getId()+"' and s.status='1' ";
		
		List<EpSysShortcutVo> rows = appCommonService.getListBySql(sql);
		request.setAttribute("rows", rows);
		return "com/sylarix/app/web/system/ext/epSysShortcut-index";
	}

	/**
	 * 快捷菜单列表 页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "epSysShortcut")
	public ModelAndView epSysShortcut(HttpServletRequest request) {
		return new ModelAndView("com/sylarix/app/web/system/ext/epSysShortcutList");
	}

	/**
	 * easyui AJAX请求数据
	 * 
	 * @param request
	 * @param response
	 * @param dataGrid
	 */

	@RequestMapping(params = "datagrid")
	public void datagrid(EpSysShortcutEntity epSysShortcut,HttpServletRequest request, HttpServletResponse response, DataGrid dataGrid) {
		// The query is bound to dataGrid. installHql adds conditions from the bound entity fields
		// and the request parameters, and cq.add() commits them before the service fills dataGrid.
		// TagUtil then writes the result straight to the response as JSON.
		CriteriaQuery cq = new CriteriaQuery(EpSysShortcutEntity.class, dataGrid);

		// 查询条件组装器
		HqlGenerateUtil.installHql(cq, epSysShortcut, request.getParameterMap());
		cq.add();
		this.epSysShortcutService.getDataGridReturn(cq, true);
		TagUtil.datagrid(response, dataGrid);
	}

	/**
	 * 删除快捷菜单
	 * 
	 * @return
	 */
	@RequestMapping(params = "doDel")
	@ResponseBody
	public AjaxJson doDel(EpSysShortcutEntity epSysShortcut, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		// Only the id is taken from the request. The entity is reloaded by that id before it is
		// deleted.
		epSysShortcut = systemService.getEntity(EpSysShortcutEntity.class, epSysShortcut.getId());
		String message = "快捷菜单删除成功";
		try{
			epSysShortcutService.delete(epSysShortcut);
			systemService.addLog(message, Globals.Log_Type_DEL, Globals.Log_Leavel_INFO);
		}catch(Exception e){
			e.printStackTrace();
			message = "快捷菜单删除失败";
			// Any failure is rethrown as BusinessException, so the caller never receives the
			// failure message in the AjaxJson.
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * 批量删除快捷菜单
	 * 
	 * @return
	 */
	 @RequestMapping(params = "doBatchDel")
	@ResponseBody
	public AjaxJson doBatchDel(String ids,HttpServletRequest request){
		AjaxJson j = new AjaxJson();
		String message = "快捷菜单删除成功";
		try{
			// Each id is loaded and deleted on its own, with one log entry per id. The loop stops
			// at the first failure, which is rethrown.
			for(String id:ids.split(",")){
				EpSysShortcutEntity epSysShortcut = systemService.getEntity(EpSysShortcutEntity.class, 
				id
				);
				epSysShortcutService.delete(epSysShortcut);
				systemService.addLog(message, Globals.Log_Type_DEL, Globals.Log_Leavel_INFO);
			}
		}catch(Exception e){
			e.printStackTrace();
			message = "快捷菜单删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * 添加快捷菜单
	 * 
	 * @return
	 */
	@RequestMapping(params = "doAdd")
	@ResponseBody
	public AjaxJson doAdd(EpSysShortcutEntity epSysShortcut, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		String message = "快捷菜单添加成功";
		try{
			// The creation time is always set on the server, whatever the client sends.
			epSysShortcut.setCreatetime(new Date());
			epSysShortcutService.save(epSysShortcut);
			systemService.addLog(message, Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
		}catch(Exception e){
			e.printStackTrace();
			message = "快捷菜单添加失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 更新快捷菜单
	 * 
	 * @return
	 */
	@RequestMapping(params = "doUpdate")
	@ResponseBody
	public AjaxJson doUpdate(EpSysShortcutEntity epSysShortcut, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		String message = "快捷菜单更新成功";
		// The stored row is loaded first. Only the non-null fields of the submitted bean are
		// copied onto it, so fields left out of the request keep their stored values.
		EpSysShortcutEntity t = epSysShortcutService.get(EpSysShortcutEntity.class, epSysShortcut.getId());
		try {
			// This sets createtime to now before the copy, so every update overwrites the stored
			// creation time.
			epSysShortcut.setCreatetime(new Date());
			MyBeanUtils.copyBeanNotNull2Bean(epSysShortcut, t);
			epSysShortcutService.saveOrUpdate(t);
			systemService.addLog(message, Globals.Log_Type_UPDATE, Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "快捷菜单更新失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 快捷菜单新增页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "goAdd")
	public ModelAndView goAdd(EpSysShortcutEntity epSysShortcut, HttpServletRequest req) {
		// With an id the form is prefilled from the stored entity. Without one it opens empty.
		if (StringUtils.isNotEmpty(epSysShortcut.getId())) {
			epSysShortcut = epSysShortcutService.getEntity(EpSysShortcutEntity.class, epSysShortcut.getId());
			req.setAttribute("epSysShortcutPage", epSysShortcut);
		}
		return new ModelAndView("com/sylarix/app/web/system/ext/epSysShortcut-add");
	}

	/**
	 * 快捷菜单编辑页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "goUpdate")
	public ModelAndView goUpdate(EpSysShortcutEntity epSysShortcut, HttpServletRequest req) {
		// The edit page follows the same rule: it is prefilled only when an id is present.
		if (StringUtils.isNotEmpty(epSysShortcut.getId())) {
			epSysShortcut = epSysShortcutService.getEntity(EpSysShortcutEntity.class, epSysShortcut.getId());
			req.setAttribute("epSysShortcutPage", epSysShortcut);
		}
		return new ModelAndView("com/sylarix/app/web/system/ext/epSysShortcut-update");
	}

}
