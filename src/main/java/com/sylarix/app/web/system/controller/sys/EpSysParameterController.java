/*
 * Serves the parameter table ep_sys_parameter, whose entries form a tree: an entry's parentKey
 * holds the paramKey of its parent, and siblings are ordered by sort. The tree endpoints load one
 * level per call, from the children of a given key, from a rootKey, or from the top level. They
 * mark any node that has children as "closed" so the client can load it later. parameterTreeGrid2
 * instead flattens a whole subtree. The add, update and delete endpoints persist through
 * appCommonService and log each action through systemService.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.web.system.entity.sys.EpSysParameterEntity;
import com.sylarix.app.web.system.service.sys.EpSysParameterService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.core.common.exception.BusinessException;
import org.jeecgframework.core.common.hibernate.qbc.CriteriaQuery;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.common.model.json.ComboTree;
import org.jeecgframework.core.common.model.json.DataGrid;
import org.jeecgframework.core.common.model.json.TreeGrid;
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
 * 基本参数设置
 */
@Controller
@RequestMapping("/epSysParameterController")
public class EpSysParameterController extends AppBaseController {

	/**
	 * Used for audit logging (addLog) and for the entity lookups done before a delete.
	 */
	@Autowired
	private SystemService systemService;
	@Autowired
	private EpSysParameterService epSysParameterService;

	@RequestMapping(params = "parameterTreeGrid2")
	@ResponseBody
	public List<EpSysParameterEntity> parameterTreeGrid2() {		
		String hql = "from EpSysParameterEntity where 1=1 ";
		String parentKey = getPara("parentKey");
		List<EpSysParameterEntity> allList = new ArrayList<EpSysParameterEntity>();
		List<EpSysParameterEntity> pList;
		// A non-empty parentKey returns that entry's subtree; otherwise the walk starts from the
		// top-level entries, whose parentKey is null or empty.
		if (!"".equals(parentKey)) {
			pList = findByParentKey(parentKey);
		} else {
			hql += "and (parentKey is null or parentKey='') order by sort ";
			pList = appCommonService.find(hql);
		}
		// Fills allList in place with pList and every descendant of pList.
		buildEpSysParameterList(allList, pList);
		return allList;
	}

	/**
	 * Returns the direct children of parentKey, sorted in memory by sort ascending with null sorts
	 * last. For example, sorts [3, null, 1] come back as [1, 3, null].
	 */
	private List<EpSysParameterEntity> findByParentKey(String parentKey) {
		List<EpSysParameterEntity> list = appCommonService.findByProperty(
				EpSysParameterEntity.class, "parentKey", parentKey);
		Collections.sort(list, new Comparator<EpSysParameterEntity>() {
			@Override
			public int compare(EpSysParameterEntity o1, EpSysParameterEntity o2) {
				Integer a = o1.getSort();
				Integer b = o2.getSort();
				if (a == null) {
					return b == null ? 0 : 1;
				}
				if (b == null) {
					return -1;
				}
				return a.compareTo(b);
			}
		});
		return list;
	}
	/**
	 * Adds each sibling group in one block and then descends into each member in turn. Roots A and
	 * B, with A1 under A, A1a under A1 and B1 under B, give A, B, A1, A1a, B1. The walk runs one
	 * query per node and stops only at nodes with no children, so parentKey links must not form a
	 * loop.
	 */
	public void buildEpSysParameterList(List<EpSysParameterEntity> allList,
			List<EpSysParameterEntity> pList) {
		allList.addAll(pList);
		for (int i = 0; i < pList.size(); i++) {
			EpSysParameterEntity p = pList.get(i);
			List<EpSysParameterEntity> cpList = findByParentKey(p.getParamKey());
			if (cpList.size() > 0) {
				buildEpSysParameterList(allList, cpList);
			}
		}
	}
	
	/**
	 * Writes only value_ with direct SQL, so unlike doUpdate it leaves the update person and time
	 * unchanged. Both paramKey and value must be non-empty, or nothing is written and a failure
	 * message is logged and returned.
	 */
	@RequestMapping(params = "doUpdateCvalue")
	public void doUpdateCvalue(){
		String paramKey = request.getParameter("paramKey");
		String value = request.getParameter("value");
		
		if (StringUtils.isNotEmpty(paramKey ) && StringUtils.isNotEmpty(value)) {
			String sql = "update ep_sys_parameter set value_=?"
						+ " where paramKey=? ";
			appCommonService.getJdbcTemplate().update(sql, value, paramKey);
			message ="更新基本参数成功<br><span style='color:red'>到缓存管理模块刷新缓存后生效</span>";
			systemService.addLog(message, Globals.Log_Type_UPDATE, Globals.Log_Leavel_INFO);
		}else {
			message ="更新基本参数失败，请填写值";
			systemService.addLog(message, Globals.Log_Type_UPDATE, Globals.Log_Leavel_INFO);
		}
		saveJsonToResponse(message);
	}

	/**
	 * 基本参数设置首页
	 * 
	 * @return
	 */
	@RequestMapping(params = "parameter")
	public ModelAndView parameter(HttpServletRequest request) {
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysParameterList");
	}

	/**
	 * Builds one level of a ComboTree from entries. The request id takes precedence, then rootKey,
	 * then the top-level entries. Each node carries its valide and value in attributes for the
	 * client.
	 */
	@RequestMapping(params = "parentKeyTree2")
	@ResponseBody
	public List<ComboTree> parentKeyTree2() {
		String parentKey = getPara("id");
		String hql = "from EpSysParameterEntity where 1=1 ";
		List<EpSysParameterEntity> pList;
		if (!"".equals(parentKey.trim())) {
			pList = findByParentKey(parentKey);
		} else {
			String rootKey = StringUtils.defaultString(request
					.getParameter("rootKey"));
			if (!"".equals(rootKey.trim())) {
				pList = findByParentKey(rootKey);
			} else {
				hql += "and parentKey is null or parentKey='' ";
				hql += "order by sort ";
				pList = appCommonService.find(hql);
			}
		}
		List<ComboTree> tList = new ArrayList<ComboTree>();
		for (int i = 0; i < pList.size(); i++) {
			EpSysParameterEntity p = pList.get(i);
			ComboTree t = new ComboTree();
			t.setId(p.getParamKey());
			t.setText(p.getKeys());
			// Runs one count query per node. A node becomes "closed" (expandable) only if at least
			// one entry names it as parent, and otherwise keeps the default state.
			int c = appCommonService.getJdbcTemplate().queryForInt(
					"select count(*) from ep_sys_parameter where parentKey=?",
					t.getId());
			if (c > 0) {
				t.setState("closed");
			}
			Map<String, Object> attrs = new HashMap<String, Object>();
			attrs.put("valide", p.getValide());
			attrs.put("value", p.getValue());
			t.setAttributes(attrs);
			tList.add(t);
		}
		return tList;
	}

	/**
	 * Same level-loading rule as parentKeyTree2, but returns the entities themselves with their
	 * state set.
	 */
	@RequestMapping(params = "parentKeyTree")
	@ResponseBody
	public List<EpSysParameterEntity> parentKeyTree(HttpServletRequest request) {
		String type = StringUtils.defaultString(request.getParameter("type")); // 加载类型
		String parentKey = StringUtils.defaultString(request.getParameter("id"));
		String hql = "from EpSysParameterEntity where 1=1 ";
		List<EpSysParameterEntity> pList;
		if (!"".equals(parentKey.trim())) {
			pList = findByParentKey(parentKey);
		} else {
			String rootKey = StringUtils.defaultString(request
					.getParameter("rootKey"));
			if (!"".equals(rootKey.trim())) {
				pList = findByParentKey(rootKey);
			} else {
				hql += "and parentKey is null or parentKey='' ";
				hql += "order by sort ";
				pList = appCommonService.find(hql);
			}
		}
		for (int i = 0; i < pList.size(); i++) {
			EpSysParameterEntity t = pList.get(i);
			// With type "1" no count query runs for any node.
			if ("1".equals(type)) {
				// type类型为1始终加载为文件夹
				t.setState("closed");
			} else {
				int c = appCommonService.getJdbcTemplate().queryForInt(
						"select count(*) from ep_sys_parameter where parentKey=?",
						t.getParamKey());
				if (c > 0) {
					t.setState("closed");
				}
			}
		}
		return pList;
	}

	/**
	 * 基本参数设置
	 */
	@RequestMapping(params = "parameterTreeGrid")
	@ResponseBody
	public List<EpSysParameterEntity> parameterTreeGrid(
			HttpServletRequest request, TreeGrid treegrid) {
		// Loads every entry in one list and does not build a hierarchy.
		List<EpSysParameterEntity> lspList = appCommonService.getList(EpSysParameterEntity.class);
		Collections.sort(lspList, new Comparator<EpSysParameterEntity>() {
			@Override
			public int compare(EpSysParameterEntity o1,
					EpSysParameterEntity o2) {
				// A null sort is written back into the entity as 100 before the comparison, so
				// returned entries show 100 rather than null. Sorts 50, null and 200 come back as
				// 50, 100, 200.
				if (o1.getSort() == null) {
					o1.setSort(100);
				}
				if (o2.getSort() == null) {
					o2.setSort(100);
				}
				Integer a = o1.getSort();
				Integer b = o2.getSort();
				return a.compareTo(b);
			}
		});

		return lspList;
	}

	/**
	 * 列表页面
	 * 
	 * @param lSParameter
	 * @param request
	 * @param response
	 * @param dataGrid
	 */

	@RequestMapping(params = "datagrid")
	public void datagrid(EpSysParameterEntity lSParameter,
			HttpServletRequest request, HttpServletResponse response,
			DataGrid dataGrid) {
		// Builds the query filter from the bound entity fields and the request parameters.
		// getDataGridReturn fills dataGrid, which TagUtil then writes to the response.
		CriteriaQuery cq = new CriteriaQuery(EpSysParameterEntity.class,
				dataGrid);
		HqlGenerateUtil.installHql(cq, lSParameter,
				request.getParameterMap());
		cq.add();
		appCommonService.getDataGridReturn(cq, true);
		TagUtil.datagrid(response, dataGrid);
	}

	/**
	 * 删除基本参数
	 * 
	 * @param lSParameter
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "doDel")
	@ResponseBody
	public AjaxJson doDel(EpSysParameterEntity lSParameter,
			HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		// Looks up the entry by paramKey before deleting it. Any exception is rethrown as
		// BusinessException, so on failure no AjaxJson is returned.
		lSParameter = systemService.getEntity(EpSysParameterEntity.class,
				lSParameter.getParamKey());
		message = "基本参数设置删除成功<br><span style='color:red'>到缓存管理模块刷新缓存后生效</span>";
		try {
			appCommonService.delete(lSParameter);
			systemService.addLog(message, Globals.Log_Type_DEL,
					Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "基本参数设置删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 批量删除基本参数
	 * 
	 * @param ids
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "doBatchDel")
	@ResponseBody
	public AjaxJson doBatchDel(String ids, HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		message = "基本参数设置删除成功";
		try {
			// ids is a comma-separated list of paramKeys, and one log entry is written per deleted
			// id. An exception stops the loop at the failing id and is rethrown.
			for (String id : ids.split(",")) {
				EpSysParameterEntity lSParameter = systemService
						.getEntity(EpSysParameterEntity.class, id);
				appCommonService.delete(lSParameter);
				systemService.addLog(message, Globals.Log_Type_DEL,
						Globals.Log_Leavel_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message = "基本参数设置删除失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 添加基本参数
	 * 
	 * @param lSParameter
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "doAdd")
	@ResponseBody
	public AjaxJson doAdd(EpSysParameterEntity lSParameter,
			HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		message = "基本参数设置添加成功<br><span style='color:red'>到缓存管理模块刷新缓存后生效</span>";
		try {
			// Marks an existing parent as a non-leaf before the child is saved. A parentKey that
			// matches no entry is skipped silently.
			if(!StringUtil.isEmpty(lSParameter.getParentKey())){
				EpSysParameterEntity p = appCommonService.get(EpSysParameterEntity.class, lSParameter.getParentKey());
				if (p != null) {
					p.setIsLeaf(false);
					appCommonService.saveOrUpdate(p);
				}
			}
			// 设置是否为父节点
			lSParameter.setIsLeaf(true);
			lSParameter.setCreatePerson(getLoginUser().getRealName());
			lSParameter.setCreateTime(new Date());
			appCommonService.save(lSParameter);
			systemService.addLog(message, Globals.Log_Type_INSERT,
					Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "基本参数设置添加失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 更新基本参数
	 * 
	 * @param lSParameter
	 * @param request
	 * @return
	 */
	@RequestMapping(params = "doUpdate")
	@ResponseBody
	public AjaxJson doUpdate(EpSysParameterEntity lSParameter,
			HttpServletRequest request) {
		AjaxJson j = new AjaxJson();
		message = "基本参数设置更新成功<br><span style='color:red'>到缓存管理模块刷新缓存后生效</span>";
		EpSysParameterEntity t = appCommonService.get(EpSysParameterEntity.class,
				lSParameter.getParamKey());
		try {
			// Copies only the non-null request fields onto the stored entity, so fields missing
			// from the form keep their stored values.
			MyBeanUtils.copyBeanNotNull2Bean(lSParameter, t);
			t.setUpdatePerson(getLoginUser().getRealName());
			t.setUpdateTime(new Date());
			appCommonService.saveOrUpdate(t);
			systemService.addLog(message, Globals.Log_Type_UPDATE,
					Globals.Log_Leavel_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			message = "基本参数设置更新失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

	/**
	 * 添加基本参数
	 * 
	 * @param lSParameter
	 * @param req
	 * @return
	 */
	@RequestMapping(params = "goAdd")
	public ModelAndView goAdd(EpSysParameterEntity lSParameter,
			HttpServletRequest req) {
		// Passes parentKey and rootKey to the add page so a new entry can be created under the
		// chosen node.
		req.setAttribute("parentKey",lSParameter.getParentKey());
		req.setAttribute("rootKey", req.getParameter("rootKey"));
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysParameter-add");
	}

	/**
	 * 更新基本参数
	 * 
	 * @param lSParameter
	 * @param req
	 * @return
	 */
	@RequestMapping(params = "goUpdate")
	public ModelAndView goUpdate(EpSysParameterEntity lSParameter,
			HttpServletRequest req) {
		// Loads the stored entry only when a paramKey is given. Without one, the update page
		// renders with no lSParameterPage attribute.
		if (StringUtil.isNotEmpty(lSParameter.getParamKey())) {
			lSParameter = appCommonService.getEntity(
					EpSysParameterEntity.class, lSParameter.getParamKey());
			req.setAttribute("lSParameterPage", lSParameter);
			req.setAttribute("rootKey", req.getParameter("rootKey"));
		}
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysParameter-update");
	}
}
