package com.sylarix.app.core.interceptors;

import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.StringUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.jeecgframework.core.util.ResourceUtil;
import org.springframework.util.PatternMatchUtils;

/**
 * 权限拦截器<br/> 
 * 
 */
public class AuthInterceptor extends org.jeecgframework.core.interceptors.AuthInterceptor{
	private final static Logger log = Logger.getLogger(AuthInterceptor.class);
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object object) throws Exception{
		String requestPath = ResourceUtil.getRequestPath(request);//用户访问的资源地址
		//静态资源直接放行
		int queryIndex = requestPath.indexOf("?");
		// The extension is tested on the path without its query, so /a.js?v=2 passes, while .swf
		// passes only when a query string is present.
		String resourcePath = queryIndex > -1 ? requestPath.substring(0, queryIndex) : requestPath;
		if(resourcePath.endsWith(".js") || resourcePath.endsWith(".css")
		   || resourcePath.endsWith(".jpg") ||resourcePath.endsWith(".png")
		   || resourcePath.endsWith(".gif") || resourcePath.endsWith(".ico")
		   || resourcePath.endsWith(".woff") || resourcePath.endsWith(".woff2")
		   || (queryIndex > -1 && resourcePath.endsWith(".swf"))
		   ){
			return true;
		 }else{
			 log.debug("[URL]:"+requestPath);
			 //跳过不拦截页面
			 String eus = PropertiesUtil.getValue("excludeUrls");
			 if(!eus.contains("plug-in/*")){
				 eus = "plug-in/*,"+eus;
			 }
			 if(!StringUtil.isEmpty(eus)){
				 List<String> eusList = Arrays.asList(eus.split(","));
				 // An exact entry must equal the whole request path, including any query. Entries
				 // without * are used only in this test.
				 if(eusList.contains(requestPath)){
					 return true;
				 }else{
					for(int i=0;i<eusList.size();i++){
						String excludeUrl = eusList.get(i);
						if(excludeUrl.contains("*")){
							if(PatternMatchUtils.simpleMatch(excludeUrl, requestPath)){
								return true;
							}
						}
					}
				 }
			 }
			 // Only the inherited list's entries containing * are tried here.
			 for(int i=0;i<excludeUrls.size();i++){
					String excludeUrl = excludeUrls.get(i);
					if(excludeUrl.contains("*")){
						if(PatternMatchUtils.simpleMatch(excludeUrl, requestPath)){
							return true;
						}
					}
				}
			 return super.preHandle(request, response, object);
		 }
	}
}
