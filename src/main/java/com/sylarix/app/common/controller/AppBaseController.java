package com.sylarix.app.common.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.util.RequestUtil;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.vo.easyui.FastjsonFilter;
import com.sylarix.app.vo.sys.MmGrid;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.jeecgframework.core.common.controller.BaseController;
import org.jeecgframework.core.util.ResourceUtil;
import org.jeecgframework.web.system.pojo.base.TSDepart;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.jeecgframework.web.system.service.SystemService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controller 基类
 */
@Controller
@RequestMapping("/appBaseController")
public class AppBaseController extends BaseController {

	/**
	 * getClass() makes the logger carry the name of the concrete controller subclass.
	 */
	protected final Logger log = Logger.getLogger(getClass());
	// 消息，一般用于错误信息
	protected String message;
	// 记录请求request（注入的代理，每次调用取当前线程所处理的请求）
	@Autowired
	protected HttpServletRequest request;
	// 记录响应response（同上，取当前线程的响应）
	@Autowired
	protected HttpServletResponse response;
	@Autowired
	protected SystemService systemService;
	@Autowired
	protected AppCommonService appCommonService; //追加自己本地的CommonService

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 每个请求处理前调用；request, response 由注入的代理取当前线程的
	 * @param request
	 * @param response
	 */
	@ModelAttribute
	public void setReqAndRes(HttpServletRequest request,
			HttpServletResponse response) {
		// Spring calls this before every handler method of this controller; taking the response
		// marks the request as answered by the handler, so a void handler gets no view. The
		// fields are not set here: the controller serves many requests at once, and the injected
		// request and response reach those of the calling thread.
	}

	/**
	 * 将json对象通过JSON.toJSONString()转换成String写入Response对象
	 *
	 * @param object
	 */
	public void writeJson(Object object) {
		// Null include and exclude arrays leave the filter empty.
		writeJsonByFilter(object, null, null);
	}

	/**
	 * 将json对象通过JSON.toJSONString()转换成String写入Response对象，通过某些属性
	 *
	 * @param object
	 * @param includesProperties  需要包含的属性
	 */
	public void writeJsonByIncludesProperties(Object object, String[] includesProperties) {
		writeJsonByFilter(object, includesProperties, null);
	}

	/**
	 * 将json对象通过JSON.toJSONString()转换成String写入Response对象，排除某些属性
	 *
	 * @param object
	 * @param excludesProperties 需要排除的属性
	 */
	public void writeJsonByExcludesProperties(Object object, String[] excludesProperties) {
		writeJsonByFilter(object, null, excludesProperties);
	}

	/**
	 * 将json对象通过JSON.toJSONString()转换成String写入Response对象，按照属性进行过滤
	 * 可包含某些属性或者排除某些属性
	 *
	 * @param object
	 * @param includesProperties 过滤器中要包含的属性
	 * @param excludesProperties 过滤器中要排除的属性
	 */
	public void writeJsonByFilter(Object object, String[] includesProperties, String[] excludesProperties) {
		writeJsonByFilter(request, response, object, includesProperties, excludesProperties);
	}

	/**
	 * 将json对象通过JSON.toJSONString()转换成String写入Response对象
	 * @param object
	 */
	public void writeJsonByFilter(HttpServletRequest request,
								  HttpServletResponse response, Object object,
								  String[] includesProperties, String[] excludesProperties) {
		try {
			FastjsonFilter filter = new FastjsonFilter();
			// A null or empty array leaves the matching filter list untouched.
			if (excludesProperties != null && excludesProperties.length > 0) {
				filter.getExcludes().addAll(Arrays.asList(excludesProperties));// 排除掉的属性
			}
			if (includesProperties != null && includesProperties.length > 0) {
				filter.getIncludes().addAll(Arrays.asList(includesProperties));// 需要包含的
			}
			// The header may be missing. StringUtils.indexOfIgnoreCase returns -1 for a null
			// string, so a missing header takes the else branch.
			String userAgent = request.getHeader("User-Agent");
			String json = null;
			// IE6执行JSON.toJSONString()时兼容IE6
			if (StringUtils.indexOfIgnoreCase(userAgent, "MSIE 6") > -1) {
				json = JSON.toJSONString(object, filter,
						SerializerFeature.WriteDateUseDateFormat,
						SerializerFeature.DisableCircularReferenceDetect,
						SerializerFeature.BrowserCompatible);
			} else {
				json = JSON.toJSONString(object, filter,
						SerializerFeature.WriteDateUseDateFormat,
						SerializerFeature.DisableCircularReferenceDetect);
			}
			// The content type is text/html even though the body is JSON.
			response.setContentType("text/html;charset=utf-8");
			response.getWriter().write(json);
			response.getWriter().flush();
			// The writer is closed here, so nothing more can be written to this response
			// afterwards. An IOException is only printed, never rethrown.
			response.getWriter().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * 将对象转换成xml保存到Response
	 *
	 * @param obj
	 */
	public void saveXmlToResponse_GBK(Object obj){
		saveXmlToResponse( obj, "GBK");
	}

	/**
	 *
	 * 将对象转换成xml保存到Response
	 *
	 * @param obj
	 */
	public void saveXmlToResponse(Object obj){
		saveXmlToResponse( obj, "utf-8");
	}

	/**
	 * 将对象转换成xml保存到Response
	 */
	public void saveXmlToResponse(Object obj, String encode){
		saveToResponse( obj,"text/xml",encode);
	}

	/**
	 *
	 * 将对象转换成json保存到Response
	 *
	 * @param obj
	 */
	public void saveJsonToResponse(Object obj){
		saveJsonToResponse(obj,null);
	}

	/**
	 *
	 * dateFormat : yyyyMMdd HH:mm:ss.SSS
	 * 将对象转换成json保存到Response
	 *
	 * @param obj
	 * @param dateFormat
	 */
	public void saveJsonToResponse2(Object obj,String dateFormat){
		// The only difference from saveJsonToResponse(obj, dateFormat) is the application/json
		// content type.
		saveJsonToResponse(obj,dateFormat,"application/json;charset=utf-8");
	}
	/*
	 * 将对象转换成json保存到Response
	 */
	public void saveJsonToResponse(Object obj,String dateFormat){
		saveJsonToResponse(obj,dateFormat,"text/html;charset=utf-8");
	}

	public void saveJsonToResponseOnlyCharset(Object obj){
		// This content type has no media type, only a charset.
		saveJsonToResponse(obj,null,"charset=utf-8");
	}

	/**
	 * type
		* xml：text/xml
		* html: text/html
		* json: application/json
		*
	 * 将对象转换成json保存到Response
	 *
	 * @param obj
	 * @param type
	 */
	public void saveJsonToResponseByType(Object obj,String type){
		saveJsonToResponse(obj,null,type);
	}

	/**
	 * type
		* xml：text/xml
		* html: text/html
		* json: application/json
		* @param obj
		* @param dateFormat：   yyyy-MM-dd HH:mm:ss,SSSZ
		* @param type
		*/
	public void saveJsonToResponse(Object obj,String dateFormat,String type) {
		saveJsonToResponse(this.response,obj,dateFormat,type);
	}

	public void saveJsonToResponse(HttpServletResponse response,Object obj){
		saveJsonToResponse(response,obj,null,null);
	}

	/**
	 * type
		* xml：text/xml
		* html: text/html
		* json: application/json
		*
	 * @param dateFormat （设置日期格式） yyyyMMdd HH:mm:ss.SSS
	 */
	public void saveJsonToResponse(HttpServletResponse response,Object obj,String dateFormat,String type) {
		// A null type falls back to text/html. The encoding passed on is always utf-8, whatever
		// charset the type names.
		if(type==null){
			type="text/html;charset=utf-8";
		}
		Gson gson = null;
		// A null dateFormat leaves Gson's default date format in place.
		if(dateFormat!=null){
			gson = new GsonBuilder().setDateFormat(dateFormat).create();
		}else{
			gson = new Gson();
		}
		String jsonString=gson.toJson(obj);//生成JSON 字符串
		saveToResponse(response,jsonString, type,"utf-8");
	}

	/**
	 *
	* type
	* xml：text/xml
	* html: text/html
	* json: application/json
	*
	* 将对象转换成xml或json保存到Response
	*/
	public void saveToResponse(Object obj,String type){
		saveToResponse(obj,type,null);
	}

	/**
	 * type
		* xml：text/xml
		* html: text/html
		* json: application/json
		*
		* 将对象转换成xml或json保存到Response
		*/
	public void saveToResponse(Object obj,String type,String encode){
		saveToResponse(this.response,obj,type,encode);
	}

	public void saveJsonToResponseOnlyCharset(HttpServletResponse response,Object obj){
		saveToResponse(response,obj,"charset=utf-8","utf-8");
	}

	public void saveToResponse(HttpServletResponse response,Object obj){
		saveToResponse(response,obj,"text/html;charset=utf-8","utf-8");
	}

	public void saveToResponse(HttpServletResponse response,Object obj,String type){
		saveToResponse(response,obj,type,"utf-8");
	}

	/**
	 * type
		* xml：text/xml
		* html: text/html
		* json: application/json
		*
	 * 将对象转换成xml或json保存到Response
	 */
	public void saveToResponse(HttpServletResponse response,Object obj,String type,String encode){
		// The content type and encoding must be set before getWriter(). A character encoding set
		// after the writer is obtained does not take effect.
		response.setContentType(type);
		if (encode!=null) { //如果编码不为空则设置编码
			response.setCharacterEncoding(encode);
		}
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// println writes String.valueOf(obj) plus a line separator. A null obj writes "null".
			out.println(obj);
		} catch (IOException e) {
			e.printStackTrace();
			log.error("保存数据对象到Response发现错误："+e.getMessage(), e);
		}finally {
			// The writer is closed even after a failed write. Later writes to this response are
			// lost. Errors are logged, not thrown.
			if (out != null) {
				out.flush();
				out.close();
			}
			out = null;
		}
	}

	/**
	 * 获取登录用户
	 * @return
	 */
	public TSUser getLoginUser() {
        TSUser user = ResourceUtil.getSessionUserName();
        return user;
	}


	/**
	 * 获取登录用户的部门
	 * @return
	 */
	public TSDepart getLoginUserDepart() {
        return ResourceUtil.getLoginUserCurrentDepart();
	}

	/**
	 * 取得用户用户部门的ID
	 * @return
	 */
	public String getLoginUserDepartId() {
		return ResourceUtil.getLoginUserCurrentDepartId();
	}
	/**
	 * 取得用户用户部门的名称
	 * @return
	 */
	public String getLoginUserDepartname() {
		return ResourceUtil.getLoginUserCurrentDepartName();
	}




	/**
	 * 获 取登录用户的角色信息
	 */
	public List<String> getLoginUserRoles() {
		// Needs a logged-in user, because getLoginUser().getId() is used in the query. DISTINCT
		// lists a role code once even if several rows link it to the user.
		List<String> roles=appCommonService.findListbySql("select DISTINCT rolecode from t_s_role r INNER join t_s_role_user ru on r.ID=ru.roleid inner join t_s_user u on ru.userid=u.id where u.id='" + getLoginUser().getId() + "' ");
		return roles;
	}

	/**
	 * 获取参数，在 null 或 "" 时返回 ""
	*/
	public String getPara(String name) {
		return getPara(name, "");
	}

	/**
	 * 获取参数，在 null 与 "" 时返回 defaultValue
	 */
	public String getPara(String name, String defaultValue) {
		// An empty string counts as missing. For example, "?a=" with default "x" gives "x".
		return RequestUtil.getRequest().getParameter(name) != null && RequestUtil.getRequest().getParameter(name).length() >= 1 ? RequestUtil.getRequest().getParameter(name) : defaultValue;
	}

	/**
	 * 获取应用系统根路径，保证以路径分隔符结尾
	 */
	public String getAppRootPath() {
		// Appends "/" unless the path already ends in "/" or "\". For example, "/opt/app" becomes
		// "/opt/app/".
		String arp = RequestUtil.getRequest().getSession().getServletContext().getRealPath("/");
		if( !arp.endsWith("/") && !arp.endsWith("\\")) {
			arp += "/" ;
		}
		return arp;
	}

	/**
	 * 获取系统路径
	 * @return
	 */
	public String getSysPath(){
		return ResourceUtil.getSysPath();
	}

	/**
	 * 获取MMgrid
	 * @return
	 */
	public MmGrid getMmGrid(){
		// Defaults are page 1 and limit 10, and totalCount is always 0 here. A non-numeric page or
		// limit throws NumberFormatException. sort is passed on unchanged and may be null.
		String pageStr = RequestUtil.getRequest().getParameter("page");
		String  limitStr = RequestUtil.getRequest().getParameter("limit");
		String sort = RequestUtil.getRequest().getParameter("sort");
		int totalCount=0;
		int page =1;
		int limit=10;
		if( StringUtil.checkNotNull(pageStr)){
			page = Integer.parseInt(pageStr);
		}
		if( StringUtil.checkNotNull(limitStr)){
			limit = Integer.parseInt(limitStr);
		}
		MmGrid mg = new MmGrid();
		mg.setTotalCount(totalCount);
		mg.setPage(page);
		mg.setLimit(limit);
		mg.setSort(sort);
		return mg;
	}
}
