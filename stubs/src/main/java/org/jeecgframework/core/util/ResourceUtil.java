/*
 * Stand-in for the framework's ResourceUtil (org.jeecgframework), written from this project's
 * callers: the signed-in user of the current session (as ClientManager holds it), the request
 * path the interceptors match, and the program's folders.
 */
package org.jeecgframework.core.util;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSDepart;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.web.context.request.RequestContextHolder;

public class ResourceUtil {

	/** the user signed in on the current session, null when there is none */
	public static TSUser getSessionUserName() {
		if (RequestContextHolder.getRequestAttributes() == null) {
			return null;
		}
		Client client = ClientManager.getInstance().getClient(ContextHolderUtils.getSession().getId());
		return client == null ? null : client.getUser();
	}

	public static TSUser getLoginUser() {
		return getSessionUserName();
	}

	public static String getLoginUserId() {
		TSUser user = getSessionUserName();
		return user == null ? null : user.getId();
	}

	public static TSDepart getLoginUserCurrentDepart() {
		TSUser user = getSessionUserName();
		return user == null ? null : user.getCurrentDepart();
	}

	public static String getLoginUserCurrentDepartId() {
		TSDepart depart = getLoginUserCurrentDepart();
		return depart == null ? null : depart.getId();
	}

	public static String getLoginUserCurrentDepartName() {
		TSDepart depart = getLoginUserCurrentDepart();
		return depart == null ? null : depart.getDepartname();
	}

	/** the path within the program and the first query parameter, e.g. "loginController.do?login" */
	public static String getRequestPath(HttpServletRequest request) {
		String path = request.getRequestURI().substring(request.getContextPath().length());
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		String query = request.getQueryString();
		if (query != null && query.length() > 0) {
			int amp = query.indexOf('&');
			path += "?" + (amp > -1 ? query.substring(0, amp) : query);
		}
		return path;
	}

	/** the web root of the running program (outside a web context the root of its classes), ending with a separator */
	public static String getSysPath() {
		ServletContext sc = ApplicationContextUtil.getServletContext();
		String root = sc == null ? null : sc.getRealPath("/");
		return new File(root != null ? root : ResourceUtil.class.getResource("/").getPath()).getAbsolutePath() + File.separator;
	}

	/** the system temporary folder, ending with a separator */
	public static String getSystempPath() {
		return new File(System.getProperty("java.io.tmpdir")).getAbsolutePath() + File.separator;
	}
}
