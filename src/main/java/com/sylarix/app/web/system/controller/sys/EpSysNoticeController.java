/*
 * Serves system notices over HTTP in two ways. Admin pages list, add, update and delete notices
 * through epSysNoticeService and record each write with systemService.addLog. The user-facing dg
 * endpoint builds raw SQL that returns only published, unexpired notices, narrowed for type "2" to
 * the login user's department and id. doAdd splits a type "2" notice into one row per department
 * and one row per user, so dg only ever has to match single ids. Write failures are rethrown as
 * BusinessException.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.DateUtil;
import com.sylarix.app.util.ReflectUtil;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.web.system.entity.sys.EpSysNoticeEntity;
import com.sylarix.app.web.system.service.sys.EpSysNoticeServiceI;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.jeecgframework.core.common.exception.BusinessException;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.constant.Globals;
import org.jeecgframework.core.extend.hqlsearch.HqlGenerateUtil;
import org.jeecgframework.core.util.MyBeanUtils;
import org.jeecgframework.core.util.StringUtil;
import org.jeecgframework.tag.core.easyui.TagUtil;
import org.jeecgframework.tag.vo.datatable.SortDirection;
import org.jeecgframework.web.system.service.SystemService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**	
* Title: EpSysNoticeController.java
 */
@Controller
@RequestMapping("/epSysNoticeController")
public class EpSysNoticeController extends AppBaseController {

	@Autowired
	private EpSysNoticeServiceI epSysNoticeService;
	/**
	 * systemService reloads entities before deletion and writes the operation log entries.
	 */
	@Autowired
	private SystemService systemService;
	
	/**
	 * 通过id获取信息
	 * @param id
	 * @return
	 */
	@RequestMapping(params = "getById")
	@ResponseBody
	public AjaxJson getById(String id) {
		AjaxJson j = new AjaxJson();
		// Only a null id is rejected; an empty string still goes on to the lookup.
		if (id==null) {
			j.setSuccess(false);
			j.setMsg("主键为空");
			return j;
		}
		
		EpSysNoticeEntity n = appCommonService.get(EpSysNoticeEntity.class, id);
		
		j.setObj(n);
		return j;
	}
	
	@RequestMapping(params = "showDetail")
	public String showDetail() {
		// The detail view receives only the id; the notice itself is not loaded here.
		request.setAttribute("id", getPara("id"));
		return "com/sylarix/app/web/system/sys/epSysNotice-showDetail";
	}
	
	/**
	 * easyui AJAX请求数据
	 * 
	 * @param request
	 * @return
	 */

	@RequestMapping(params = "dg")
	@ResponseBody
	public DataGrid dg(HttpServletRequest request) {
		// Only rows with status '2' whose expirydate is empty or later than now are listed, with
		// now written as 'yyyy-MM-dd HH:mm:ss' text. The "1=1" lets every later filter begin with
		// "and".
		String sql = "select n.*,u.realname from ep_sys_notice n left join t_s_base_user u on u.ID=n.createuser where 1=1 and n.status='2' and (n.expirydate is null or n.expirydate>'"+DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss")+"') ";
		
		String type = request.getParameter("type");
		if (StringUtils.isNotEmpty(type)) {
			// 转义请求参数，防止SQL注入
			String safeType = type.replace("\\", "\\\\").replace("'", "''");
			sql += "and n.type='"+safeType+"' ";
			
			// A type "2" row passes when it has no department or the user's department, and also
			// no user or this user. Since doAdd stores a single id per row, a row made for a
			// department (userid null) reaches everyone in that department.
			if ("2".equals(type)) {//本人可见
				//过滤所属部门，部门相同
				String departmentid = this.getLoginUserDepartId();
				// When the login user has no department, this filter is not added, so rows bound
				// to any department pass it.
				if (StringUtils.isNotEmpty(departmentid)) {
					sql += "and (n.departmentid is null or n.departmentid='' or n.departmentid='"+departmentid+"') ";
				}
				//过滤具体用户，用户相同
				String userid = this.getLoginUser().getId();
				sql += "and (n.userid is null or n.userid='' or n.userid='"+userid+"') ";
			}
		}
		
		// The user-facing list sorts by sortnum ascending, while the admin datagrid sorts by
		// createtime descending.
		sql += "order by sortnum asc ";
		
		return appCommonService.getDataGrid(sql);
	}
	
	/**
	 * 系统通知首页
	 * 
	 * @return
	 */
	@RequestMapping(params = "index")
	public String index() {
		request.setAttribute("type", getPara("type"));
		return "com/sylarix/app/web/system/sys/epSysNotice-index";
	}


	/**
	 * 系统通知列表 页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "epSysNotice")
	public ModelAndView epSysNotice(HttpServletRequest request) {
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysNoticeList");
	}

	/**
	 * easyui AJAX请求数据
	 * 
	 * @param request
	 * @param response
	 * @param dataGrid
	 */

	@RequestMapping(params = "datagrid")
	public void datagrid(EpSysNoticeEntity epSysNotice, HttpServletRequest request, HttpServletResponse response,
			org.jeecgframework.core.common.model.json.DataGrid dataGrid) {
		CriteriaQuery cq = new CriteriaQuery(EpSysNoticeEntity.class, dataGrid);
		// Conditions come from both the bound entity fields and the raw request parameter map.
		HqlGenerateUtil.installHql(cq, epSysNotice, request.getParameterMap());
		try {
			// 按创建时间倒序
			cq.addOrder("createtime", SortDirection.desc);
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		cq.add();
		// getDataGridReturn fills dataGrid with the page of results, which TagUtil then writes to
		// the response as JSON.
		this.epSysNoticeService.getDataGridReturn(cq, true);
		TagUtil.datagrid(response, dataGrid);
	}

	/**
	 * 删除系统通知
	 * 
	 * @return
	 */
	@RequestMapping(params = "doDel")
	@ResponseBody
	public AjaxJson doDel(EpSysNoticeEntity epSysNotice, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		// The bound object only supplies the id; the stored entity is loaded so the delete works
		// on it.
		epSysNotice = systemService.getEntity(EpSysNoticeEntity.class, epSysNotice.getId());
		String message = "系统通知删除成功";
		try {
			epSysNoticeService.delete(epSysNotice);
			systemService.addLog(message, Globals.Log_Type_DEL, Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "系统通知删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * 批量删除系统通知
	 * 
	 * @return
	 */
	@RequestMapping(params = "doBatchDel")
	@ResponseBody
	public AjaxJson doBatchDel(String ids, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		String message = "系统通知删除成功";
		try {
			// Ids are comma separated. For example, "a,b" deletes a and then b, writing one log
			// entry per id, and an exception on any id stops the loop and is rethrown.
			for (String id : ids.split(",")) {
				EpSysNoticeEntity epSysNotice = systemService.getEntity(EpSysNoticeEntity.class, id);
				epSysNoticeService.delete(epSysNotice);
				systemService.addLog(message, Globals.Log_Type_DEL, Globals.Log_Leavel_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message = "系统通知删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 添加系统通知
	 * 
	 * @return
	 */
	@RequestMapping(params = "doAdd")
	@ResponseBody
	public AjaxJson doAdd(EpSysNoticeEntity epSysNotice, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		String message = "系统通知添加成功";
		try {
			// Creator and creation time are set on the server, replacing any submitted values.
			epSysNotice.setCreateuser(this.getLoginUser().getId());
			epSysNotice.setCreatetime(new Date());
			
			String type = epSysNotice.getType();
			if("1".equals(type)){//所有人可见
				epSysNoticeService.save(epSysNotice);
				systemService.addLog(message, Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
				log.info("<系统通知> - "+message);
			}else if("2".equals(type)){//本人可见
				//按单位生成不同数据
				String departmentid = epSysNotice.getDepartmentid();
				if(StringUtils.isNotEmpty(departmentid)){
					String[] departmentArr = departmentid.split(",");
					for (int i=0;i<departmentArr.length;i++) {
						EpSysNoticeEntity n = new EpSysNoticeEntity();
						// Every row starts as a copy of the submitted notice and then has its
						// target overridden, so each row targets exactly one department or one
						// user.
						ReflectUtil.copy(epSysNotice, n);
						n.setDepartmentid(departmentArr[i]);
						n.setUserid(null);
						
						epSysNoticeService.save(n);
						systemService.addLog(message+"，当前单位："+departmentArr[i], Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
						log.info("<系统通知> - "+message+"，当前单位："+departmentArr[i]);
					}					
				}
				//按用户生成不同数据
				String userid = epSysNotice.getUserid();
				if (StringUtils.isNotEmpty(userid)) {
					String[] userArr = userid.split(",");
					for (int i=0;i<userArr.length;i++) {
						EpSysNoticeEntity n = new EpSysNoticeEntity();
						ReflectUtil.copy(epSysNotice, n);
						n.setDepartmentid(null);
						n.setUserid(userArr[i]);
						
						epSysNoticeService.save(n);
						systemService.addLog(message+"，当前用户："+userArr[i], Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
						log.info("<系统通知> - "+message+"，当前用户："+userArr[i]);
					}					
				}
				// With neither departments nor users chosen, nothing is saved. The reply carries
				// success false and an explanatory message instead of an exception.
				if (StringUtils.isEmpty(departmentid) && StringUtils.isEmpty(userid)) {
					j.setSuccess(false);
					message = "系统通知添加失败，请选择单位或用户";
				}
			}else{
				// Type "1" and every other type are saved once, exactly as submitted, with no
				// splitting.
				epSysNoticeService.save(epSysNotice);
				systemService.addLog(message, Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
				log.info("<系统通知> - "+message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message = "系统通知添加失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 更新系统通知
	 * 
	 * @return
	 */
	@RequestMapping(params = "doUpdate")
	@ResponseBody
	public AjaxJson doUpdate(EpSysNoticeEntity epSysNotice, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		String message = "系统通知更新成功";
		// The stored row is loaded first. copyBeanNotNull2Bean then copies only non-null submitted
		// fields, so fields left out of the form keep their stored values.
		EpSysNoticeEntity t = epSysNoticeService.get(EpSysNoticeEntity.class, epSysNotice.getId());
		try {
			MyBeanUtils.copyBeanNotNull2Bean(epSysNotice, t);
			epSysNoticeService.saveOrUpdate(t);
			systemService.addLog(message, Globals.Log_Type_UPDATE, Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "系统通知更新失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 系统通知新增页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "goAdd")
	public ModelAndView goAdd(EpSysNoticeEntity epSysNotice, HttpServletRequest req) {
		// Given an id, the add form is prefilled from an existing notice; without one it opens
		// empty.
		if (StringUtil.isNotEmpty(epSysNotice.getId())) {
			epSysNotice = epSysNoticeService.getEntity(EpSysNoticeEntity.class, epSysNotice.getId());
			req.setAttribute("epSysNoticePage", epSysNotice);
		}
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysNotice-add");
	}

	/**
	 * 系统通知更新页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "goUpdate")
	public ModelAndView goUpdate(EpSysNoticeEntity epSysNotice, HttpServletRequest req) {
		// Same lookup as goAdd, but it renders the update view.
		if (StringUtil.isNotEmpty(epSysNotice.getId())) {
			epSysNotice = epSysNoticeService.getEntity(EpSysNoticeEntity.class, epSysNotice.getId());
			req.setAttribute("epSysNoticePage", epSysNotice);
		}
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysNotice-update");
	}
}
