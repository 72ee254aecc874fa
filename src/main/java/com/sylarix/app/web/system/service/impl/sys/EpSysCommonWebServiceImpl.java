/*
 * Exposes a SOAP login endpoint. The name and password are checked through appCommonDao, and on a
 * match a new ep_sys_wss row recording the login name and the time is saved; its generated key is
 * returned as the session id, and null signals rejection.
 */
package com.sylarix.app.web.system.service.impl.sys;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.entity.sys.EpSysWssEntity;
import com.sylarix.app.web.system.service.sys.EpSysCommonWebServiceI;

import java.util.Date;

import javax.jws.WebService;

import org.jeecgframework.web.system.pojo.base.TSUser;

@WebService(
	endpointInterface = "com.sylarix.app.web.system.service.sys.EpSysCommonWebServiceI",
	serviceName = "epSysCommonWebService")
public class EpSysCommonWebServiceImpl extends AppCommonServiceImpl implements
		EpSysCommonWebServiceI {

	@Override
	public String login(String loginName, String password) {
		//验证用户密码是否正确
		TSUser user = new TSUser();
		user.setUserName(loginName);
		user.setPassword(password);
		// user is replaced by the lookup result, and a null result is treated as wrong
		// credentials.
		user = appCommonDao.getUserByUserIdAndUserNameExits(user);
		//密码匹配返回sessionId
		if(user!=null){
			EpSysWssEntity wss = new EpSysWssEntity();
			wss.setLoginName(loginName);
			wss.setCreateTime(new Date());
			// The cast needs the saved entity's key to be a String; any other key type throws
			// ClassCastException here.
			String sessionId = (String) appCommonDao.save(wss);
			log.info("用户["+loginName+"]同过WebService进行登录，授权成功，当前会话["+sessionId+"]");
			return sessionId;
		}
		return null;
	}

}
