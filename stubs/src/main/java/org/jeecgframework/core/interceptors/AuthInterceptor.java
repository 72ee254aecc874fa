/*
 * Stand-in for the framework's sign-in interceptor (org.jeecgframework): lets through the
 * request paths listed in excludeUrls and the requests of a signed-in user, and sends the
 * others to the sign-in page.
 */
package org.jeecgframework.core.interceptors;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jeecgframework.core.util.ResourceUtil;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class AuthInterceptor extends HandlerInterceptorAdapter {

	protected List<String> excludeUrls = new ArrayList<String>();

	public void setExcludeUrls(List<String> excludeUrls) {
		this.excludeUrls = excludeUrls;
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// In this stub any signed-in user passes, unlike the framework's interceptor, which also
		// checks the user's menu rights for the path.
		if (excludeUrls.contains(ResourceUtil.getRequestPath(request)) || ResourceUtil.getSessionUserName() != null) {
			return true;
		}
		response.sendRedirect(request.getContextPath() + "/loginController.do?login");
		return false;
	}
}
