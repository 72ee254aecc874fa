/*
 * Backs the admin pages for numbered sequences: it lists, adds, edits and deletes sequence
 * definitions and pre-generates values into a history table. Prefix and suffix text from the form
 * is turned into placeholder tokens by prefixComboboxReverseReplaceValue before saving, using the
 * same label and token pairs that prefixFlag sends to the page's dropdown. Each write action puts
 * its result text in the inherited message field, logs it through SystemService, and returns it in
 * an AjaxJson. A failure is rethrown as BusinessException rather than returned as a failure
 * message.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.web.system.entity.sys.EpSysSeqEntity;
import com.sylarix.app.web.system.entity.sys.EpSysSeqHistoryEntity;
import com.sylarix.app.web.system.service.sys.EpSysSeqServiceI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jeecgframework.core.common.exception.BusinessException;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.common.model.json.DataGrid;
import org.jeecgframework.core.constant.Globals;
import org.jeecgframework.core.extend.hqlsearch.HqlGenerateUtil;
import org.jeecgframework.core.util.MyBeanUtils;
import org.jeecgframework.core.util.StringUtil;
import org.jeecgframework.tag.core.easyui.TagUtil;
import org.jeecgframework.web.system.service.SystemService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**   
 * @Title: Controller
 * @Description: 流水号管理
 *
 */
@Controller
@RequestMapping("/epSysSeqController")
public class EpSysSeqController extends AppBaseController{

	/**
	 * Loads, saves and deletes sequence entities, and runs the paged criteria queries for both
	 * grids.
	 */
	@Autowired
	private EpSysSeqServiceI epSysSeqService;
	/**
	 * Used only to write the operation log and, in the delete actions, to load the entity being
	 * removed.
	 */
	@Autowired
	private SystemService systemService;
	
	@RequestMapping(params = "cacheDatagrid")
	public void cacheDatagrid(EpSysSeqHistoryEntity epSysSeqHistory,HttpServletRequest request, HttpServletResponse response,DataGrid dataGrid) {
		// Builds a paged query over the history table from the grid's paging and sort settings;
		// installHql then adds conditions from the bound entity and the raw request parameters.
		CriteriaQuery cq = new CriteriaQuery(EpSysSeqHistoryEntity.class, dataGrid);
		HqlGenerateUtil.installHql(cq, epSysSeqHistory, request.getParameterMap());
		cq.add();
		// Runs the query and fills the same DataGrid instance, which TagUtil then writes to the
		// response as JSON.
		this.epSysSeqService.getDataGridReturn(cq, true);
		TagUtil.datagrid(response, dataGrid);
	}
	
	@RequestMapping(params = "goCacheList")
	public ModelAndView goCacheList(EpSysSeqHistoryEntity epSysSeqHistory, HttpServletRequest req) {
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysSeq-cacheList");
	}
	
	/**
	 * 缓存 流水号
	 * @param epSysSeq
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "doCache")
	@ResponseBody
	public AjaxJson doCache(EpSysSeqEntity epSysSeq,HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		// The success text is set first and is only replaced when a step fails.
		message = "流水号缓存成功";
		try {
			// Without the English name the loop cannot ask for values, so the request ends with
			// the failure message and nothing is logged.
			if (epSysSeq == null || epSysSeq.getNameEn() == null) {
				message = "流水号缓存失败";
			} else {
				// 缓存个数
				int cacheNum = Integer.parseInt(request.getParameter("cacheNum"));
				for (int i = 0; i < cacheNum; i++) {
					// Each pass asks for the next value of the named sequence and passes false as
					// the second flag.
					String s = appCommonService.nextSeq(epSysSeq.getNameEn(), false);
					// A null value is skipped, so fewer than cacheNum rows can be stored; for
					// example cacheNum 5 with two nulls saves 3 rows.
					if (s != null) {
						EpSysSeqHistoryEntity sh = new EpSysSeqHistoryEntity();
						sh.setSeqNameEn(epSysSeq.getNameEn());
						sh.setSeqContent(s);
						sh.setCreateTime(new Date());
						sh.setNote("流水号管理添加流水号缓存");
						appCommonService.save(sh);
					}
				}
				// Logged once after the loop, not once per generated value.
				this.systemService.addLog(message, Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message = "流水号缓存失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}
	
	/**
	 * 流水号缓存
	 * @param epSysSeq
	 * @param req
	 * @return
	 */
	@RequestMapping(params = "goCache")
	public ModelAndView goCache(EpSysSeqEntity epSysSeq, HttpServletRequest req) {
		// Only an existing id triggers a reload; otherwise the view gets no epSysSeqPage
		// attribute.
		if (StringUtil.isNotEmpty(epSysSeq.getId())) {
			epSysSeq = epSysSeqService.getEntity(EpSysSeqEntity.class, epSysSeq.getId());
			req.setAttribute("epSysSeqPage", epSysSeq);
		}
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysSeq-cache");
	}
	
	/**
	 * 检查此英文名是否存在
	 * @param nameEn
	 * @return
	 */
	@RequestMapping(params = "validateNameEn")
	public void validateNameEn(String nameEn) {
		// An empty name is reported as not usable (false) without a database query.
		if(StringUtil.isEmpty(nameEn)){
			saveJsonToResponse(false);
			return;
		}
		// Returns true only when no row has this name_en, so the form can refuse a duplicate name.
		int count = this.epSysSeqService.getJdbcTemplate().queryForInt("select COUNT(*) from ep_sys_seq where name_en=? ", nameEn);
		if (count == 0) {
			saveJsonToResponse(true);
		} else {
			saveJsonToResponse(false);
		}
	}
	
	/**
	 * 前缀 标识列表
	 */
	@RequestMapping(params = "prefixFlag")
	public void prefixFlag() {
		// The ids are the tokens stored in prefix and suffix, and the texts are the labels the
		// form shows; prefixComboboxReverseReplaceValue maps each label back to its id.
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("id", "_seq_p1");
		map.put("text", "当前年缩写");
		
		Map<String,Object> map2 = new HashMap<String, Object>();
		map2.put("id", "_seq_p2");
		map2.put("text", "当前年");
		
		Map<String,Object> map3 = new HashMap<String, Object>();
		map3.put("id", "_seq_p3");
		map3.put("text", "当前年月");
		
		Map<String,Object> map4 = new HashMap<String, Object>();
		map4.put("id", "_seq_p4");
		map4.put("text", "当前年月日");

		Map<String,Object> map5 = new HashMap<String, Object>();
		map5.put("id", "_seq_p5");
		map5.put("text", "当前月");
		
		list.add(map);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		list.add(map5);
		
		saveJsonToResponse(list);		
	}
	/**
	 * 流水号tab首页
	 * 
	 * @return
	 */
	@RequestMapping(params = "epSysSeq")
	public ModelAndView epSysSeq(HttpServletRequest request) {
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysSeqList");
	}

	/**
	 * 流水号easyuiAJAX请求数据
	 * 
	 * @param request
	 * @param response
	 * @param dataGrid
	 * @param epSysSeq
	 */

	@RequestMapping(params = "datagrid")
	public void datagrid(EpSysSeqEntity epSysSeq,HttpServletRequest request, HttpServletResponse response,DataGrid dataGrid) {
		// Same query, fill and write steps as cacheDatagrid, but over the sequence definitions
		// themselves.
		CriteriaQuery cq = new CriteriaQuery(EpSysSeqEntity.class, dataGrid);
		HqlGenerateUtil.installHql(cq, epSysSeq, request.getParameterMap());
		cq.add();
		this.epSysSeqService.getDataGridReturn(cq, true);
		TagUtil.datagrid(response, dataGrid);
	}

	/**
	 * 删除流水号


	 * @return
	 */
	@RequestMapping(params = "doDel")
	@ResponseBody
	public AjaxJson doDel(EpSysSeqEntity epSysSeq, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		// The entity is reloaded by id before deletion, so only the id from the request is used.
		epSysSeq = systemService.getEntity(EpSysSeqEntity.class, epSysSeq.getId());
		message = "流水号删除成功";
		try{
			this.epSysSeqService.delete(epSysSeq);
			this.systemService.addLog(message, Globals.Log_Type_DEL, Globals.Log_Leavel_INFO);
		}catch(Exception e){
			e.printStackTrace();
			message = "流水号删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * 批量删除流水号
	 * 
	 * @return
	 */
	@RequestMapping(params = "doBatchDel")
	@ResponseBody
	public AjaxJson doBatchDel(String ids,HttpServletRequest request){
		AjaxJson j = new AjaxJson();
		message = "流水号删除成功";
		try{
			// Ids are split on commas and deleted one at a time, with one log entry per id; the
			// first failure stops the loop and rethrows.
			for(String id:ids.split(",")){
				EpSysSeqEntity epSysSeq = systemService.getEntity(EpSysSeqEntity.class, id);
				this.epSysSeqService.delete(epSysSeq);
				this.systemService.addLog(message, Globals.Log_Type_DEL, Globals.Log_Leavel_INFO);
			}
		}catch(Exception e){
			e.printStackTrace();
			message = "流水号删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * 添加流水号
	 * 
	 * @return
	 */
	@RequestMapping(params = "doAdd")
	@ResponseBody
	public AjaxJson doAdd(EpSysSeqEntity epSysSeq, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		message = "流水号添加成功";
		try{
			// Prefix and suffix labels chosen in the form are stored as tokens, not as display
			// text.
			epSysSeq.setPrefix(prefixComboboxReverseReplaceValue(epSysSeq.getPrefix()));
			epSysSeq.setSuffix(prefixComboboxReverseReplaceValue(epSysSeq.getSuffix()));
			epSysSeq.setUpdateTime(new Date());
			this.epSysSeqService.save(epSysSeq);
			this.systemService.addLog(message, Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
		}catch(Exception e){
			e.printStackTrace();
			message = "流水号添加失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * Replaces each display label with its token. The longer labels come first because "当前年" is
	 * contained in the others: "当前年月日" becomes "_seq_p4", but replacing "当前年" first would leave
	 * "_seq_p2月日". Empty input is returned as it is.
	 */
	private String prefixComboboxReverseReplaceValue(String prefix) {
		if (!StringUtil.isEmpty(prefix)) {
			prefix = prefix.replace("当前年缩写", "_seq_p1");
			prefix = prefix.replace("当前年月日", "_seq_p4");
			prefix = prefix.replace("当前年月", "_seq_p3");
			prefix = prefix.replace("当前年", "_seq_p2");
			prefix = prefix.replace("当前月", "_seq_p5");
		}
		return prefix;
	}
	
	/**
	 * 更新流水号
	 * 
	 * @return
	 */

	@RequestMapping(params = "doUpdate")
	@ResponseBody
	public AjaxJson doUpdate(EpSysSeqEntity epSysSeq, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		message = "流水号更新成功";
		// Loads the stored row before the try, so a failed load is not turned into a
		// BusinessException by the catch below.
		EpSysSeqEntity t = epSysSeqService.get(EpSysSeqEntity.class, epSysSeq.getId());
		try {
			// Copies only the non-null request fields onto the stored row, so fields the form left
			// out keep their stored values.
			MyBeanUtils.copyBeanNotNull2Bean(epSysSeq, t);
			// Prefix and suffix are set again from the converted request values, replacing
			// whatever the bean copy put there.
			t.setPrefix(prefixComboboxReverseReplaceValue(epSysSeq.getPrefix()));
			t.setSuffix(prefixComboboxReverseReplaceValue(epSysSeq.getSuffix()));
			t.setUpdateTime(new Date());
			this.epSysSeqService.saveOrUpdate(t);
			this.systemService.addLog(message, Globals.Log_Type_UPDATE, Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "流水号更新失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}


	/**
	 * 流水号添加页面跳转
	 * 
	 * @return
	 */
	@RequestMapping(params = "goAdd")
	public ModelAndView goAdd(EpSysSeqEntity epSysSeq, HttpServletRequest req) {
		// With an id the add page is prefilled from the stored row; without one it opens empty.
		if (StringUtil.isNotEmpty(epSysSeq.getId())) {
			epSysSeq = epSysSeqService.getEntity(EpSysSeqEntity.class, epSysSeq.getId());
			req.setAttribute("epSysSeqPage", epSysSeq);
		}
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysSeq-add");
	}
	
	/**
	 * 流水号编辑页面跳转
	 * 
	 * @return
	 */

	@RequestMapping(params = "goUpdate")
	public ModelAndView goUpdate(EpSysSeqEntity epSysSeq, HttpServletRequest req) {
		// Loads the row to edit when an id is given; the update page receives it as epSysSeqPage.
		if (StringUtil.isNotEmpty(epSysSeq.getId())) {
			epSysSeq = epSysSeqService.getEntity(EpSysSeqEntity.class, epSysSeq.getId());
			req.setAttribute("epSysSeqPage", epSysSeq);
		}
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysSeq-update");
	}
}
