/*
 * Stand-in for the framework's Client (org.jeecgframework): one signed-in session, with its
 * user, address, sign-in time and the menu functions cached for it.
 */
package org.jeecgframework.web.system.pojo.base;

import java.util.Date;
import java.util.Map;

public class Client {

	private String sessionId;
	private TSUser user;
	private String ip;
	private Date logindatetime;
	private Map<String, TSFunction> functions;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public TSUser getUser() {
		return user;
	}

	public void setUser(TSUser user) {
		this.user = user;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Date getLogindatetime() {
		return logindatetime;
	}

	public void setLogindatetime(Date logindatetime) {
		this.logindatetime = logindatetime;
	}

	public Map<String, TSFunction> getFunctions() {
		return functions;
	}

	public void setFunctions(Map<String, TSFunction> functions) {
		this.functions = functions;
	}
}
