/*
 * Stand-in for the sign-in service of the framework (org.jeecgframework): a plain form,
 * the check of user name and password against the user tables, the registration of the
 * signed-in client that ResourceUtil and ClientManager read, and sign-out.
 */
package org.jeecgframework.web.system.controller.core;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jeecgframework.core.constant.Globals;
import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.jeecgframework.web.system.service.SystemService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/loginController")
public class LoginController {

	@Autowired
	private SystemService systemService;

	@RequestMapping(params = "login", method = RequestMethod.GET)
	public String login() {
		return "login/login";
	}

	@RequestMapping(params = "login", method = RequestMethod.POST)
	public String doLogin(HttpServletRequest request, String userName, String password) {
		TSUser user = null;
		if (userName != null && password != null) {
			TSUser probe = new TSUser();
			probe.setUserName(userName);
			probe.setPassword(password);
			user = systemService.checkUserExits(probe);
		}
		if (user == null) {
			request.setAttribute("message", "用户名或密码错误");
			return "login/login";
		}
		HttpSession session = request.getSession();
		Client client = new Client();
		client.setUser(user);
		client.setIp(request.getRemoteAddr());
		client.setLogindatetime(new Date());
		ClientManager.getInstance().addClinet(session.getId(), client);
		session.setAttribute(Globals.USER_SESSION, user);
		session.setAttribute("_USER_LOGIN_NAME_", user.getUserName());
		return "redirect:/appCommonController.do?portal";
	}

	@RequestMapping(params = "logout")
	public String logout(HttpServletRequest request) {
		HttpSession session = request.getSession();
		ClientManager.getInstance().removeClinet(session.getId());
		session.invalidate();
		return "redirect:/loginController.do?login";
	}
}
