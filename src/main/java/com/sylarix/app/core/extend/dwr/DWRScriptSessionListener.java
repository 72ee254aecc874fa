/*
 * Records DWR script session ids in two sets kept in the application cache: one for sessions
 * created and one for sessions destroyed. A new session also carries its own id as an attribute,
 * so pushes can target it. Both events end in one helper that reads a set, adds to it and stores
 * it again.
 */
package com.sylarix.app.core.extend.dwr;

import com.sylarix.app.cache.AppCache;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.event.ScriptSessionEvent;
import org.directwebremoting.event.ScriptSessionListener;
import org.jeecgframework.core.util.ApplicationContextUtil;

/**
 * DWR ScriptSession监听器：记录已打开和已关闭的ScriptSession（单一推送专用）
 *
 */
public class DWRScriptSessionListener implements ScriptSessionListener {
	private Logger log = Logger.getLogger(this.getClass());

	@Override
	public void sessionCreated(ScriptSessionEvent ev) {
		ScriptSession ss = ev.getSession();
		// sessionId与ScriptSession绑定，方便推送
		ss.setAttribute(DWRConstants.MESSAGE_SINGLE_SS_SESSIONID, ss.getId());
		addSessionId(DWRConstants.MESSAGE_SINGLE_OPEN_SESSIONIDLIST, ss.getId());
		log.debug("ScriptSession[" + ss.getId() + "]已创建");
	}

	@Override
	public void sessionDestroyed(ScriptSessionEvent ev) {
		addSessionId(DWRConstants.MESSAGE_SINGLE_CLOSED_SESSIONIDLIST, ev.getSession().getId());
		log.debug("ScriptSession[" + ev.getSession().getId() + "]已关闭");
	}

	/**
	 * 把sessionId加入缓存中的集合
	 */
	@SuppressWarnings("unchecked")
	private static synchronized void addSessionId(String key, String sessionId) {
		// Static synchronized locks the class, so concurrent events cannot overwrite each other's
		// additions. The cache bean is looked up on every call, and a duplicate id is kept once.
		AppCache appCache = ApplicationContextUtil.getContext().getBean(AppCache.class);
		Set<String> idSet = (HashSet<String>) appCache.get(key);
		if (idSet == null) {
			idSet = new HashSet<String>();
		}
		idSet.add(sessionId);
		appCache.put(key, idSet);
	}
}
