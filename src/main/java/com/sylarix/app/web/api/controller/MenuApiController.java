/*
 * Serves the function menu to API clients, either as JSON strings or as entity lists. The strings
 * are built by hand-written concatenation or by FreeMarker templates. Most endpoints look first in
 * the HTTP session and call MenuApiService or the inherited appCommonService only on a miss,
 * storing the result under an ApiConstants key; getBy always queries the service. Cached values
 * last for the session until BaseApiController.refreshCache nulls them, and it does not clear the
 * genMenu string keys. Template paths can be overridden by system parameters whose keys start with
 * api.menu., and that parameter list is itself cached per session.
 */
package com.sylarix.app.web.api.controller;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.sylarix.app.util.FreeMarkerUtil;
import com.sylarix.app.web.api.core.ApiConstants;
import com.sylarix.app.web.api.service.MenuApiService;
import com.sylarix.app.web.system.entity.sys.EpSysParameterEntity;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModelException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.jeecgframework.web.system.pojo.base.TSFunction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Scope("prototype")
@RequestMapping({ "/menuApiController" })
public class MenuApiController extends BaseApiController {
	@Autowired
	private MenuApiService menuApiService;

	/**
	 * 生成菜单JS文件
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(params = "genMenu", name = "生成菜单文件")
	public void genMenu(HttpServletRequest request, HttpServletResponse response) {
		// Boolean.parseBoolean gives true only for "true" in any letter case. So isSimple=TRUE
		// uses key "_api_menu_key_gen_menu_str_true", while a missing or other value uses the
		// "...false" key.
		String key = ApiConstants.API_MENU_KEY_GEN_MENU_STR + Boolean.parseBoolean(request.getParameter("isSimple"));
		String menuStr = (String) request.getSession().getAttribute(key);

		// The string is cached per session on the first call, once for each form that isSimple
		// asks for.
		if (menuStr == null) {
			// getMenu reads isSimple from the same request with the same true/false result, so the
			// stored string matches the form named in the key.
			menuStr = getMenu(request, response);
			// 缓存中
			request.getSession().setAttribute(key, menuStr);
		}
		// saveToResponse is inherited; the JSON array is sent with an HTML content type in UTF-8.
		saveToResponse(response, menuStr, "text/html;charset=utf-8", "utf-8");
	}

	/**
	 * 生成JSON菜单
	 *
	 * @param request
	 * @param response
	 * @return
	 */
	public String getMenu(HttpServletRequest request, HttpServletResponse response) {
		// An empty or missing parameter counts as false, which selects the nested form.
		boolean isSimple = Boolean.valueOf(StringUtils.defaultIfEmpty(request.getParameter("isSimple"), "false"));
		StringBuilder s = new StringBuilder();
		s.append("[");
		// Null for both filters asks for the whole menu; the flag is forwarded to the service as
		// well as choosing the builder below.
		List<TSFunction> fList = menuApiService.getAll(null, null, isSimple);

		if (isSimple) {
			s.append(buildMenuSimple(fList));
		} else {
			s.append(buildMenu(fList));
		}
		// The builders emit only comma-separated objects, so these brackets make a JSON array; an
		// empty list gives "[]".
		s.append("]");
		return s.toString();
	}

	/**
	 * 构造输出数据(无层级)
	 *
	 * @param fList
	 * @return
	 */
	public String buildMenuSimple(List<TSFunction> fList) {
		// Builds a flat list in which children are linked back through "parent" instead of being
		// nested. A null field is written as the text "null" inside quotes. Names and URLs are
		// escaped as JSON string text.
		StringBuilder s = new StringBuilder();
		// A comma is added after every object except the last, judged by index, so no trailing
		// comma remains.
		for (int i = 0; i < fList.size(); i++) {
			TSFunction f = fList.get(i);
			s.append("{");
			s.append("\"id\":\"" + f.getId() + "\",");
			// 父
			if (f.getTSFunction() != null) {
				// Top-level entries get no parent key at all rather than an empty value.
				s.append("\"parent\":\"" + f.getTSFunction().getId() + "\",");
			}
			// 文本
			s.append("\"name\":\"" + esc(f.getFunctionName()) + "\",");
			// 链接
			s.append("\"url\":\"" + esc(f.getFunctionUrl()) + "\",");
			// 图标
			String url = f.getFunctionUrl();
			// When the stored URL contains a comma, its second comma-separated segment becomes the
			// icon. For example, "a.do,icon-home" gives url "a.do,icon-home" and icon "icon-home".
			// Otherwise the linked icon entity's class is used, and with neither the icon key is
			// omitted.
			if (url != null && url.contains(",")) {
				s.append("\"icon\":\"" + esc(f.getFunctionUrl().split(",")[1]) + "\",");
			} else {
				// WEB默认图标路径
				if (f.getTSIcon() != null) {
					// The icon class is inserted as is, without the escaping applied to name and
					// url.
					s.append("\"icon\":\"" + f.getTSIcon().getIconClas() + "\",");
				}
			}
			// 层级 可作为压缩层级
			s.append("\"level\":\"" + f.getFunctionLevel() + "\",");
			// 类型
			s.append("\"type\":\"" + f.getFunctionType() + "\"");
			// type is written last without a trailing comma, so the object can close here.
			s.append("}");
			// 不是最后一个
			if (i < fList.size() - 1) {
				s.append(",");
			}
		}
		return s.toString();
	}

	/** JSON string text of a value: quotes, backslashes and control characters escaped, null as "null" */
	private static String esc(String v) {
		return new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(v)));
	}

	/**
	 * 构造输出数据(完整层级)
	 * 
	 * @param fList
	 * @return
	 */
	public String buildMenu(List<TSFunction> fList) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < fList.size(); i++) {
			TSFunction f = fList.get(i);
			s.append("{");
			s.append("\"id\":\"" + f.getId() + "\",");
			// 文本
			s.append("\"name\":\"" + esc(f.getFunctionName()) + "\",");
			// 链接
			s.append("\"url\":\"" + esc(f.getFunctionUrl()) + "\",");

			// 图标
			String url = f.getFunctionUrl();
			if (url != null && url.contains(",")) {
				s.append("\"icon\":\"" + esc(f.getFunctionUrl().split(",")[1]) + "\",");
			} else {
				// WEB默认图标路径
				if (f.getTSIcon() != null) {
					s.append("\"icon\":\"" + f.getTSIcon().getIconClas() + "\",");
				}
			}
			// 层级 可作为压缩层级
			s.append("\"level\":\"" + f.getFunctionLevel() + "\",");
			// 类型
			s.append("\"type\":\"" + f.getFunctionType() + "\"");
			// 子节点
			if (f.getTSFunctions() != null && f.getTSFunctions().size() > 0) {
				// Recursion follows each entity's child collection, so nesting depth matches the
				// entity tree. For example, A with child C, then B, yields
				// {A...,"children":[{C...}]},{B...}.
				String cm = buildMenu(f.getTSFunctions());
				if (StringUtils.isNotEmpty(cm)) {
					// The comma goes before the children key because type was written without one.
					s.append(",");
					s.append("\"children\":[");
					s.append(cm);
					s.append("]");
				}
			}
			s.append("}");
			// 不是最后一个
			if (i < fList.size() - 1) {
				s.append(",");
			}
		}
		return s.toString();
	}

	/**
	 * 根据父ID号或菜单名(西文逗分隔)获取子菜单列表
	 * 
	 * @param req
	 * @return
	 */
	@RequestMapping(params = "getBy")
	@ResponseBody
	public List<TSFunction> getBy(HttpServletRequest req) {
		// Per the service contract, pid filters by parent ID and id by comma-separated function
		// names.
		String parentfunctionid = req.getParameter("pid");
		String id = req.getParameter("id");
		boolean isSimple = Boolean.parseBoolean(StringUtils.defaultIfEmpty(req.getParameter("isSimple"), "false"));

		List<TSFunction> fList = null;

		// The service is queried only when at least one filter is non-empty; otherwise the null
		// fList is returned.
		if (StringUtils.isNotEmpty(parentfunctionid) || StringUtils.isNotEmpty(id)) {
			fList = menuApiService.getAll(parentfunctionid, id, isSimple);

			// 避免Jackson引发无限递归异常
			// JsonLoopException: Infinite recursion
			for (int i = 0; i < fList.size(); i++) {
				// With both links cut, each entity serializes only its own fields, and the
				// response carries no parent or children.
				fList.get(i).setTSFunction(null);
				fList.get(i).setTSFunctions(null);
			}

			return fList;
		} else {
			return fList;
		}
	}
	
	/**
	 * 字符串全部菜单清单
	 * 
	 * @param req
	 */
	@RequestMapping(params = "allStr")
	public void allStr(HttpServletRequest req) {
		// On a cache miss, the entity list is fetched through its own session cache, the template
		// is rendered, and the text is stored before it is sent.
		String allStr = (String) req.getSession().getAttribute(ApiConstants.API_MENU_KEY_ALL_STR);

		if (allStr == null) {
			List<TSFunction> fList = getAllCache(req);
			Map<String, Object> data = new HashMap<String, Object>();
			try {
				// The static models expose the MutiLangUtil and MenuUtil static methods to the
				// template. If a lookup throws, the trace is printed and rendering goes on with
				// whatever was put in the map.
				BeansWrapper wrapper = BeansWrapper.getDefaultInstance();
				TemplateHashModel staticModels = wrapper.getStaticModels();
				TemplateHashModel mutiLangUtil = (TemplateHashModel) staticModels.get("org.jeecgframework.core.util.MutiLangUtil");
				TemplateHashModel menuUtil = (TemplateHashModel) staticModels.get("com.sylarix.app.web.api.util.MenuUtil");
				// 国际化
				data.put("mutiLangUtil", mutiLangUtil);
				// 菜单工具
				data.put("menuUtil", menuUtil);
			} catch (TemplateModelException e) {
				e.printStackTrace();
			}
			data.put("menuList", fList);

			// 模板
			String template = "/template/api/menuAll.ftl";
			// 缓存中
			List<EpSysParameterEntity> pList = getApiConfigCache(req);
			// The first parameter whose key equals api.menu.allStrTemplate replaces the default
			// template path, and later matches are ignored. An empty parameter list keeps the
			// default.
			if (pList.size() > 0) {
				for (int i = 0; i < pList.size(); i++) {
					EpSysParameterEntity p = pList.get(i);
					if ("api.menu.allStrTemplate".equals(p.getKeys())) {
						template = p.getValue();
						break;
					}
				}
			}
			// Later calls in the session return this same text until refreshCache clears it.
			allStr = FreeMarkerUtil.getString(template, data);
			// 缓存中
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALL_STR, allStr);
		}
		saveJsonToResponse(allStr);
	}
	
	/**
	 * 字符串顶层菜单清单
	 * 
	 * @param req
	 */
	@RequestMapping(params = "allTopStr")
	public void allTopStr(HttpServletRequest req) {
		String allTopStr = (String) req.getSession().getAttribute(ApiConstants.API_MENU_KEY_ALLTOP_STR);

		// Unlike allStr, the data map here holds only menuList, so the top-level template has no
		// helper models.
		if (allTopStr == null) {
			List<TSFunction> fList = getAllTopCache(req);
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("menuList", fList);
			// 模板
			String template = "/template/api/menuAllTop.ftl";
			// 缓存中
			List<EpSysParameterEntity> pList = getApiConfigCache(req);
			// Same override rule as allStr, keyed on api.menu.allTopStrTemplate.
			if (pList.size() > 0) {
				for (int i = 0; i < pList.size(); i++) {
					EpSysParameterEntity p = pList.get(i);
					if ("api.menu.allTopStrTemplate".equals(p.getKeys())) {
						template = p.getValue();
						break;
					}
				}
			}
			allTopStr = FreeMarkerUtil.getString(template, data);
			// 缓存中
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALLTOP_STR, allTopStr);
		}

		saveJsonToResponse(allTopStr);
	}

	/**
	 * 取得顶层菜单清单
	 * 
	 * @param req
	 * @return
	 */
	@RequestMapping(params = "allTop")
	@ResponseBody
	public List<TSFunction> allTop(HttpServletRequest req) {
		// Returns the session-held list itself, which Spring serializes as the response body.
		return this.getAllTopCache(req);
	}

	/**
	 * 缓存中取得顶层菜单清单
	 *
	 * @param req
	 * @return
	 */
	private List<TSFunction> getAllTopCache(HttpServletRequest req) {
		// 从缓存中取得
		List<TSFunction> fList = (List<TSFunction>) req.getSession().getAttribute(ApiConstants.API_MENU_KEY_ALLTOP);
		// Null means not yet loaded or cleared by refreshCache. An empty list is cached and
		// returned like any other.
		if (fList == null) {
			fList = menuApiService.getAllTop();
			// 缓存中
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALLTOP, fList);
		}
		return fList;
	}

	/**
	 * 缓存中取得全部菜单清单
	 *
	 * @param req
	 * @return
	 */
	private List<TSFunction> getAllCache(HttpServletRequest req) {
		// 从缓存中取得
		List<TSFunction> fList = (List<TSFunction>) req.getSession().getAttribute(ApiConstants.API_MENU_KEY_ALL);
		// This list is always the nested form (isSimple false), whatever the request asks for.
		if (fList == null) {
			fList = getAll();
			// 缓存中
			req.getSession().setAttribute(ApiConstants.API_MENU_KEY_ALL, fList);
		}
		return fList;
	}

	/**
	 * 全部菜单
	 * 
	 * @return
	 */
	private List<TSFunction> getAll() {
		return menuApiService.getAll(null, null, false);
	}

	/**
	 * 取得缓存中得配置数据
	 * 
	 * @param req
	 * @return
	 */
	private List<EpSysParameterEntity> getApiConfigCache(HttpServletRequest req) {
		// 从缓存中取得
		List<EpSysParameterEntity> pList = (List<EpSysParameterEntity>) req.getSession().getAttribute(ApiConstants.API_CONFIG);
		if (pList == null) {
			// Only parameters whose keys begin with api.menu. are loaded. The template overrides
			// in allStr and allTopStr are looked up in this list.
			pList = appCommonService.find("from EpSysParameterEntity where keys like 'api.menu.%'");
			// 缓存中
			req.getSession().setAttribute(ApiConstants.API_CONFIG, pList);
		}
		return pList;
	}
}
