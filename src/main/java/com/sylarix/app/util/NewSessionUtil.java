/*
 * Gives an existing session a new id; getSession(false) keeps a session from being created, and
 * changeSessionId needs one.
 */
package com.sylarix.app.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 会话工具类
 */
public class NewSessionUtil {

	/**
	 * 清理会话：给当前会话换一个新的会话ID（防止会话固定攻击），会话中的属性保留；
	 * 没有会话时不做任何事
	 */
	public static void clean(HttpServletRequest request) {
		if (request.getSession(false) != null) {
			request.changeSessionId();
		}
	}
}
