/*
 * Lets a client clear menu data cached in the HTTP session, so that the next menu request rebuilds
 * it from the service and database.
 */
package com.sylarix.app.web.api.controller;

import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.web.api.core.ApiConstants;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.core.common.model.json.AjaxJson;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping({ "/baseApiController" })
public class BaseApiController extends AppBaseController {

	/**
	 * 重置缓存
	 * 
	 * @param req
	 * @return
	 */
	@RequestMapping(params = "refreshCache")
	@ResponseBody
	public AjaxJson refreshCache(HttpServletRequest req) {
		AjaxJson j = new AjaxJson();
		// The selector is read from the parameter named "req", and a missing one means "all". For
		// example, req=config clears only the parameter list, while no parameter clears the
		// config, full-menu and top-menu entries.
		String type = StringUtils.defaultString(req.getParameter("req"), "all");

		if ("all".equals(type) || "config".equals(type)) {
			req.getSession().setAttribute(ApiConstants.API_CONFIG, null);
		}
		// The entity list and its rendered string are cleared together, so allStr cannot serve
		// text built from an older list.
		if ("all".equals(type) || "menuAll".equals(type)) {
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALL, null);
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALL_STR, null);
		}
		if ("all".equals(type) || "menuAllTop".equals(type)) {
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALLTOP, null);
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALLTOP_STR, null);
		}
		// The AjaxJson is returned as created; this method sets none of its fields.
		return j;
	}

}
