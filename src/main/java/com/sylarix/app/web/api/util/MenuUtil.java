/*
 * Static helpers for menu trees. buildTSFunctionList nests a flat function list by parent id,
 * setting each node's children list. buildTSFunctionStrForACE renders a tree whose children are
 * already set as nested HTML list items, recursing into child lists.
 */
package com.sylarix.app.web.api.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.core.util.MutiLangUtil;
import org.jeecgframework.web.system.pojo.base.TSFunction;

public class MenuUtil {
	/**
	 * 获取菜单的HTML字符串
	 * 
	 * @param fList 菜单列表
	 * @return
	 */
	public static String buildTSFunctionStrForACE(List<TSFunction> fList) {
		StringBuilder s = new StringBuilder("");
		if (null != fList && fList.size() > 0) {
			for (int i = 0; i < fList.size(); i++) {
				TSFunction f = fList.get(i);
				
				List<TSFunction> subFunList = f.getTSFunctions();
				
				String cls = "icon-text-width";
				// Level-1 entries get a different icon class; getFunctionLevel must be non-null or
				// shortValue() throws.
				if (f.getFunctionLevel().shortValue() == 1) {
					cls = "icon-double-angle-right";
				}
				String url = f.getFunctionUrl();
				
				// A node with children renders as a dropdown-toggle link followed by a submenu
				// list built recursively. A leaf renders as a plain link.
				if (null != subFunList && subFunList.size() > 0) {
					s.append("<li>");
					s.append("<a href=\"" + url
							+ "\" onclick=\"\" class=\"dropdown-toggle\"><i class=\""
							+ cls + "\"></i><span class=\"menu-text\">"
							+ MutiLangUtil.doMutiLang(f.getFunctionName(), null)
							+ "</span><b class=\"arrow "
							+ "icon-angle-down\"></b></a>");
					s.append("<ul class=\"submenu\">");
					s.append(buildTSFunctionStrForACE(subFunList));
					s.append("</ul>");
					s.append("</li>");
				} else {
					s.append("<li>");
					s.append("<a href=\"" + url
							+ "\"><i class=\""
							+ cls + "\"></i><span class=\"menu-text\">"
							+ MutiLangUtil.doMutiLang(f.getFunctionName(), null)
							+ "</span></a>");
					s.append("</li>");
				}
			}
		}
		return s.toString();
	}

	/**
	 * 递归方法，整理菜单结构
	 * 
	 * @param fList
	 * @param pid
	 * @return
	 */
	public static List<TSFunction> buildTSFunctionList(
			List<TSFunction> fList, String pid) {
		// A null pid becomes "", the same value parentId keeps for a function with no parent. So
		// pid null selects root functions: a function whose parent is null gives parentId "" and
		// "".equals("") matches.
		pid = StringUtils.defaultString(pid);
		List<TSFunction> tList = new ArrayList<TSFunction>();
		for (int i = 0; i < fList.size(); i++) {
			TSFunction f = fList.get(i);
			TSFunction pf = f.getTSFunction();
			String parentId = "";
			if(pf!=null){
				parentId = pf.getId();
			}
			// Each call scans the whole list, so a function whose parent is not in the list is
			// never attached anywhere.
			if (parentId.equals(pid)) {
				// Children are built by recursing on this function's id before the node is added,
				// so the returned roots carry their full subtrees.
				f.setTSFunctions(buildTSFunctionList(fList, f.getId()));

				tList.add(f);
			}
		}
		return tList;
	}
}
