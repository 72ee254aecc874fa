/*
 * Screens requests once per request. Paths are matched against include and exclude patterns read
 * at init. For a matched path, when the filter.open property is true, the filter checks the
 * Referer against the application's own base URL, validates the domain, and scans parameter names
 * and values against configured SQL and script patterns. A rejected request is logged and, unless
 * debug is the empty string, forwarded to a 403 page instead of reaching the chain. Requests that
 * pass get optional no-cache headers and continue down the chain, unless a servletName init
 * parameter forwards everything to that servlet first.
 */
package com.sylarix.app.core.filters;

import com.sylarix.app.exception.request.NoAuthException;
import com.sylarix.app.util.NewSessionUtil;
import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.StringUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.PatternMatchUtils;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * appweb请求攻击拦截器<br/> 
 * 
 */
public class SecurityFilter extends OncePerRequestFilter {

	/**
	 * Not final: initFilterBean replaces it with a match-all pattern when no includes parameter is
	 * given and debug is empty. Being static, that change is seen by every instance.
	 */
	private static String DEFAULT_INCLUDES = "*.do";
	private static final String DEFAULT_EXCLUDES = "";

	private static final String INCLUDES_PARAMETER = "includes";
	private static final String EXCLUDES_PARAMETER = "excludes";
	private static final String SERVLETNAME_PARAMETER = "servletName";

	// 未经 init 时按默认的 includes/excludes
	private String excludes[] = {};
	private String includes[] = { DEFAULT_INCLUDES };
	private String servletName = null;
	
	/**
	 * Read once when the class loads. When it is empty, it switches on the match-all default
	 * includes and session cleanup for users who are not logged in, and it stops handleError from
	 * forwarding.
	 */
	private static String debug=PropertiesUtil.getValue("debug");
	
	@Override
	public void initFilterBean() {
		String includesParam = getFilterConfig().getInitParameter(INCLUDES_PARAMETER);
		if (StringUtils.isEmpty(includesParam)) {
			if ("".equals(debug)) {
			   DEFAULT_INCLUDES = "*";
			}
			// With no includes parameter and a non-empty debug, only paths ending in .do are
			// checked, e.g. /user/list.do but not /user/list.
			includes = parsePatterns(DEFAULT_INCLUDES);
		} else {
			includes = parsePatterns(includesParam);
		}

		String excludesParam = getFilterConfig().getInitParameter(EXCLUDES_PARAMETER);
		if (StringUtils.isEmpty(excludesParam)) {
			excludes = parsePatterns(DEFAULT_EXCLUDES);
		} else {
			excludes = parsePatterns(excludesParam);
		}

		// A non-null value makes doFilterInternal forward every request to that named servlet
		// before any check runs.
		this.servletName = getFilterConfig().getInitParameter(SERVLETNAME_PARAMETER);
	}

	/**
	 * @param delimitedPatterns
	 *            delimited Patterns
	 * @return patterns
	 */
	private String[] parsePatterns(String delimitedPatterns) {
		// Splitting into a set drops repeated entries, and each survivor is trimmed, so "*.do,
		// *.jsp" yields the two patterns *.do and *.jsp.
		Set patternSet = org.springframework.util.StringUtils.commaDelimitedListToSet(delimitedPatterns);
		String patterns[] = new String[patternSet.size()];

		int i = 0;
		for (Iterator iterator = patternSet.iterator(); iterator.hasNext();) {
			String pattern = (String) iterator.next();
			patterns[i] = pattern.trim();
			i++;
		}
		return patterns;
	}

	@Override
	public void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// servletName must name a servlet registered in this context, since getNamedDispatcher
		// returns null for an unknown name.
		if (servletName != null) {
			RequestDispatcher rd = getServletContext().getNamedDispatcher(servletName);
			rd.forward(request, response);
			return;
		}
		
		UrlPathHelper urlPathHelper = new UrlPathHelper();
		// The path has the context path removed, e.g. /app/user/list.do under context /app gives
		// /user/list.do, so patterns are written relative to the application.
		String path = urlPathHelper.getPathWithinApplication(request);

		// A path is checked only if some include pattern matches it and no exclude pattern does.
		boolean pathIncluded = PatternMatchUtils.simpleMatch(includes, path) && !PatternMatchUtils.simpleMatch(excludes, path);
		if (pathIncluded) {
			// When this is false, matched paths skip every check below and go straight to the
			// cache headers and the chain.
			boolean filterOpen = PropertiesUtil.getBooleanValue("filter.open");
			if(filterOpen){//拦截器开启
				
				//开发模式下未登录时清理会话
				if("".equals(debug)){
					// getSession creates a session if none exists, so this lookup always has a
					// session to read.
					if(null == request.getSession().getAttribute("_USER_LOGIN_NAME_")){
						NewSessionUtil.clean(request );
					}
				}		
				
				
					response.setHeader("X-Requested-With", "XMLHttpRequest");
					// referer的跨站请求判断
					String referer = request.getHeader("Referer");
					if (referer != null) {
						String requestUrl = request.getRequestURL().toString();
						// 本应用的地址：协议、主机、端口与上下文路径，以 / 结尾（上下文为根时亦然）
						requestUrl = requestUrl.substring(0, requestUrl.length() - request.getRequestURI().length()) + request.getContextPath() + "/";
						if (!referer.contains(":80/"))
							requestUrl = requestUrl.replace(":80/", "/");
						// This is a substring test, so the base may appear anywhere in the
						// Referer. Requests with no Referer skip this check entirely.
						if (!referer.contains(requestUrl)) {
							handleError(request, response, "Referer不正常，拒绝访问");
							return;
						}
					}
				
	
					//防止点击劫持
					response.setHeader("X-Frame-Options", "SAMEORIGIN");
					
					// validateDomain rejects by throwing NoAuthException rather than through its
					// return value, which is always false.
					boolean flag = validateDomain(request,response);//----------------验证访问地址的安全性
					if(flag){return;}
					
					Enumeration params = request.getParameterNames();
					String vStr = "";
					String name=null;
					while (params.hasMoreElements()) {
						name = params.nextElement().toString();
						// Each name is checked on its own. The first bad name ends the loop and
						// leaves flag true for the return after it.
						flag = validateError(request,response,name);//------------------验证参数名
						if(flag){break;}
						String[] value = request.getParameterValues(name);
						for(int i=0;i<value.length;i++){
							// Values of all parameters are joined with no separator and checked
							// once after the loop, e.g. a=1&b=x&b=y gives "1xy".
							vStr += value[i];
						}
					}
					if(flag){return;}
					
					flag = validateError(request,response,vStr);//--------------------验证参数值
					if(flag){return;}
				}
		}
		
		//----------------------------按配置禁用客户端缓存-----------------------------
		String useClientCache = PropertiesUtil.getValue("useClientCache");
		// A missing property counts as true, so the no-cache headers are added only when
		// useClientCache is exactly "false".
		if(StringUtil.isEmpty(useClientCache)){
			useClientCache="true";
		}
		if("false".equals(useClientCache)){
			response.setHeader("Pragma","No-cache");
	        response.setHeader("Cache-Control","no-cache, must-revalidate");
	        response.setDateHeader("Expires",0);
		}
        // Reached by every request not rejected above, including paths outside the include
        // patterns.
        chain.doFilter(request, response);
	}
	
	/**
	 * Nothing is checked when filter.url.domain is empty. Otherwise the server's local address,
	 * and the Referer if present, must each pass StringUtil.strValidate against that setting. If
	 * either fails, the request is logged and NoAuthException propagates out of the filter.
	 */
	private boolean validateDomain(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
		String domain = PropertiesUtil.getValue("filter.url.domain");
		if(!StringUtil.isEmpty(domain)){
			String ip = request.getLocalAddr();
			String referer = request.getHeader("Referer");
			if(!StringUtil.strValidate(ip,domain) || (!StringUtil.isEmpty(referer) && !StringUtil.strValidate(referer,domain))){
				String msg = "请求非法";
				String msgAll = msg+"，包含不允许的域名";
				logger.error(msgAll);
				throw new NoAuthException(msgAll);
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param request
	 * @param response
	 * @param strs
	 * @return boolean 是否包含不允许的字符
	 * @throws ServletException
	 * @throws IOException
	 */
	private boolean validateError(HttpServletRequest request,HttpServletResponse response,String strs)throws ServletException, IOException{
		// Empty input is never rejected. A true strValidate result against either filter.url.sql
		// or filter.url.js counts as a hit, and the offending text is written into the log
		// message.
		if(!StringUtil.isEmpty(strs)){
			String sql = PropertiesUtil.getValue("filter.url.sql");
			String js = PropertiesUtil.getValue("filter.url.js");
			if(StringUtil.strValidate(strs,sql) || StringUtil.strValidate(strs,js)){
					handleError(request, response, "包含不允许的字符:"+strs);
					return true;
				}
		}
		return false;
	}
	
	/**
	 * Stores the short and full messages as request attributes for the error page. When debug is
	 * empty nothing is forwarded, though callers still return without continuing the chain.
	 */
	private void handleError(HttpServletRequest request, HttpServletResponse response,String message) throws ServletException, IOException {
		String msg = "请求参数非法";
		String msgAll = msg+"，"+message;
		logger.error(msgAll);
		request.setAttribute("exceptionMessage", msg);
		request.setAttribute("exceptionStack", msgAll);
		if(!"".equals(debug)){//非开发模式
			request.setAttribute("errorCode", 403);
			request.getRequestDispatcher("/webpage/common/security/403.jsp").forward(request, response);
		}
	}

}
