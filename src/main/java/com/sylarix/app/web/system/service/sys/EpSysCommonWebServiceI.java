package com.sylarix.app.web.system.service.sys;

import javax.jws.WebService;

/**
 * 系统公共 WebService：登录取得会话号
 */
@WebService
public interface EpSysCommonWebServiceI {

	/** 用户名、密码正确时返回会话号，否则返回 null */
	public String login(String loginName, String password);
}
