/*
 * Builds the left-hand menu for the logged-in user and lets each role override a menu item's order
 * and icon. left calls getFunctionMap, which takes the functions of all the user's roles from
 * getUserFunction, where they are cached on the session's Client. It groups them by function
 * level, applies the order and icon from an EpSysRoleFunctionEntity row for one of the user's
 * roles, and sorts each level with NumberComparator. setRoleFunctionSortIndex prepares the
 * override form, and setRoleFunctionSort saves it.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.web.system.entity.sys.EpSysRoleFunctionEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.jeecgframework.core.common.exception.BusinessException;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.core.constant.Globals;
import org.jeecgframework.core.util.ContextHolderUtils;
import org.jeecgframework.core.util.NumberComparator;
import org.jeecgframework.core.util.ResourceUtil;
import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSFunction;
import org.jeecgframework.web.system.pojo.base.TSRole;
import org.jeecgframework.web.system.pojo.base.TSRoleFunction;
import org.jeecgframework.web.system.pojo.base.TSRoleUser;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

@Controller
@RequestMapping("/epSysRoleController")
public class EpSysRoleController extends AppBaseController {

    /**
     * 系统主菜单
     * 
     */
    @RequestMapping(params = "left")
    public ModelAndView left(HttpServletRequest request) {
        TSUser user = ResourceUtil.getSessionUserName();
        HttpSession session = ContextHolderUtils.getSession();
        // A user without an id clears the session user and is redirected to login. On a websphere
        // server the target becomes "loginController.do?login=true".
        if (user.getId()== null) {
            session.removeAttribute(Globals.USER_SESSION);
            String st = "";
            if ("websphere".equals(AppCache.serverType)) {
                st = "=true";
            }
            return new ModelAndView(new RedirectView("loginController.do?login"+ st));
        } else {
            request.setAttribute("menuMap", this.getFunctionMap(user));
            return new ModelAndView("main/left");
        }

    }

    /**
     * Keys are function levels converted to Integer (shortValue() + 0), so functions of level 0
     * and level 1 land in separate lists. Functions named Globals.AUTH_HIDEMENU never appear in
     * the menu.
     */
    private Map<Integer, List<TSFunction>> getFunctionMap(TSUser user) {
        Map<Integer, List<TSFunction>> functionMap = new HashMap<Integer, List<TSFunction>>();
        Map<String, TSFunction> loginActionlist = this.getUserFunction(user);
        if (loginActionlist.size() > 0) {
            Collection<TSFunction> allFunctions = loginActionlist.values();
            for (TSFunction function : allFunctions) {
                if (!Globals.AUTH_HIDEMENU.equals(function.getFunctionName())) {// 过滤权限拦截菜单
                    if (!functionMap.containsKey(function.getFunctionLevel().shortValue() + 0)) {
                        functionMap.put(function.getFunctionLevel().shortValue() + 0, new ArrayList<TSFunction>());
                    }
                    functionMap.get(function.getFunctionLevel().shortValue() + 0).add(function);
                }
            }
            // Joins the user's role ids with commas (roles r1 and r2 give "r1,r2"), then passes
            // them through StringUtil.getSqlInFormatStr for the in clause.
            String roleIds = "";
			List<TSRoleUser> ruList = appCommonService.findByProperty(TSRoleUser.class, "TSUser.id", user.getId());
			for (int i = 0; i < ruList.size(); i++) {
				TSRoleUser ru = ruList.get(i);
				roleIds +=ru.getTSRole().getId();
				if(i<ruList.size()-1){
					roleIds +=",";
				}
			}
			roleIds = StringUtil.getSqlInFormatStr(roleIds);
			String hql = "from EpSysRoleFunctionEntity where 1=1 ";				
				// When the user has no roles the role filter is dropped, and the lookup below then
				// matches on function id alone.
				if (StringUtils.isNotEmpty(roleIds)) {
					hql +="and roleid in(" + roleIds +") ";
				}
				Collection<List<TSFunction>> c = functionMap.values();
				for(List<TSFunction> list :c){
					for (int i = 0; i < list.size(); i++) {
						TSFunction f = list.get(i);
						// Runs one query per menu function. A matching override replaces the order
						// and icon path on the TSFunction objects held in the session cache, so
						// the change stays on them after this request.
						EpSysRoleFunctionEntity rf =
								appCommonService.fetch(hql + "and functionid='"
											+ f.getId() + "' ");
						if(rf!=null){
							f.setFunctionOrder(rf.getFunctionorder());
							if(f.getTSIcon()!=null){
								f.getTSIcon().setIconPath(rf.getFunctionicon());
							}
						}
					}
					// Sorting runs after the overrides, so an overridden order decides the final
					// position within each level.
					Collections.sort(list, new NumberComparator());
				}
            return functionMap;
        
        } else {
            return functionMap;
        }
    }

    /**
     * Computed once per session client and reused afterwards, so role changes made after the first
     * call are not picked up by this method. Functions are keyed by id, so a function granted by
     * several roles appears once.
     */
    private Map<String,TSFunction> getUserFunction(TSUser user) {
        HttpSession session = ContextHolderUtils.getSession();
        Client client = ClientManager.getInstance().getClient(session.getId());
        if (client.getFunctions() == null) {
            Map<String, TSFunction> loginActionlist = new HashMap<String, TSFunction>();
            // 获取用户角色集合
            List<TSRoleUser> rUsers = systemService.findByProperty(TSRoleUser.class, "TSUser.id", user.getId());
       
            for (TSRoleUser ru : rUsers) {
                TSRole role = ru.getTSRole();
                List<TSRoleFunction> roleFunctionList = systemService.findByProperty(TSRoleFunction.class, "TSRole.id", role.getId());
                for (TSRoleFunction roleFunction : roleFunctionList) {
                    TSFunction function = roleFunction.getTSFunction();
                   loginActionlist.put(function.getId(),function);
                }
            }
            client.setFunctions(loginActionlist);
         }
         return client.getFunctions();
    }

    @RequestMapping(params = "setRoleFunctionSort")
	@ResponseBody
	public AjaxJson setRoleFunctionSort(EpSysRoleFunctionEntity rf) {
		AjaxJson j = new AjaxJson();
		message = "设置角色内菜单排序和图标成功";
		try {
			// An empty id inserts a new override row. Otherwise only the order and icon of the
			// stored row are updated, and an id that matches no row changes nothing but still
			// returns the success message.
			if (StringUtils.isEmpty(rf.getId())) {				
				appCommonService.save(rf);
				systemService.addLog(message, Globals.Log_Type_INSERT, Globals.Log_Leavel_INFO);
			} else {
				EpSysRoleFunctionEntity rfDb = appCommonService.get(EpSysRoleFunctionEntity.class, rf.getId());
				if(rfDb!=null){
					rfDb.setFunctionorder(rf.getFunctionorder());
					rfDb.setFunctionicon(rf.getFunctionicon());
					appCommonService.saveOrUpdate(rfDb);
					systemService.addLog(message, Globals.Log_Type_UPDATE, Globals.Log_Leavel_INFO);
				}
			}
			log.info(message);
		} catch (Exception e) {
			message = "设置角色内菜单排序和图标失败";
			throw new BusinessException(e.getMessage());
		}
		j.setMsg(message);
		return j;
	}

    @RequestMapping(params = "setRoleFunctionSortIndex")
	public String setRoleFunctionSortIndex() {
		String roleId = getPara("roleId");
		String functionId = getPara("functionId");
		
		TSRole r = appCommonService.get(TSRole.class, roleId);
		TSFunction f = appCommonService.get(TSFunction.class, functionId);
		
		EpSysRoleFunctionEntity rf = appCommonService.fetch("from EpSysRoleFunctionEntity where "
							+ "roleid=? and functionid=? ", roleId, functionId);
		if(rf==null){
			rf = new EpSysRoleFunctionEntity();
			rf.setFunctionorder(f.getFunctionOrder());
			rf.setFunctionicon(f.getTSIcon() == null ? null : f.getTSIcon().getIconPath());
		} 
		request.setAttribute("r", r);
		request.setAttribute("f", f);
		request.setAttribute("rf", rf);
		return "com/sylarix/app/web/system/sys/epSysRole-setRoleFunctionSortIndex";
	}


}
