/*
 * Pushes messages to browsers through DWR reverse-ajax script sessions. init is called remotely
 * from a page and tags the caller's script session with the session user's id. The send methods
 * then either call a client function in every session, or only in sessions whose tag matches a
 * given user id or sessionId attribute. Every send records in AppCache whether the latest push
 * went to all sessions or to a single target. sendMessageToSingle reads open and closed id sets
 * from the cache, which init_old fills, and forwards each open id to the by-sessionId sender.
 * Errors are swallowed: stack traces are printed except for NullPointerException.
 */
package com.sylarix.app.web.msg;

import com.sylarix.app.cache.AppCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.directwebremoting.Browser;
import org.directwebremoting.Container;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ScriptSessionFilter;
import org.directwebremoting.ScriptSessions;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.annotations.RemoteMethod;
import org.directwebremoting.annotations.RemoteProxy;
import org.directwebremoting.event.ScriptSessionEvent;
import org.directwebremoting.event.ScriptSessionListener;
import org.directwebremoting.extend.ScriptSessionManager;
import org.jeecgframework.core.util.ResourceUtil;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@RemoteProxy(name="messageManager")
@Component
public class MessageManager {
	private Logger log = Logger.getLogger(getClass());
	@Autowired
	private AppCache appCache;
	
	/**
	 * 初始化消息推送模块
	 */
	@RemoteMethod
    public void init() {
		// Without a session user the script session stays untagged, so no by-userId push will ever
		// match it.
		TSUser user = ResourceUtil.getSessionUserName();
		if(user == null) {
			return;
		}
		// 与session绑定启动（单一推送专用）
		ScriptSession scriptSession = WebContextFactory.get().getScriptSession();
		// This attribute name must match the one read by the filter in
		// sendMessageToSingleByUserId, or targeted pushes find no session.
		scriptSession.setAttribute("_message_single_ss_userId",user.getId());
		log.debug("已为用户["+user.getId()+"]初始化消息推送模块");
	}
	
	/**
	 * 推送给所有人，并调用sendMessage方法
	 * @param message 消息内容
	 */
	public void sendMessageToAll(String message) {
		// The client-side function called by default is "sendMessage".
		sendMessageToAll(message, "sendMessage");
	}
	
	/**
	 * 推送给所有人，并调用指定方法
	 * @param message 消息内容
	 * @param functionName 客户端调用的方法名称
	 */
	public void sendMessageToAll(final String message, final String functionName) {
		// The cache flag is written before the push and is set even if the push then fails.
		appCache.put("_message_type", "_message_type_all");// 全体推送，单用户状态数据无效
		
		log.debug("<MessageManager,sendMessageToAll> - 推送消息： "+message);
		try{
			// DWR runs the Runnable with every script session as the target, and addFunctionCall
			// queues the call for each of them.
			Browser.withAllSessions(new Runnable() {
				@Override
				public void run() {
					ScriptSessions.addFunctionCall(functionName, new Object[] {message } );
				}
			});
		}catch(Exception e){
			// Failures never reach the caller: a NullPointerException is dropped silently and any
			// other exception is only printed.
			if(!(e instanceof NullPointerException)){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据userId推送，并调用sendMessage方法
	 * @param userId 用户ID
	 * @param message 消息内容
	 */
	public void sendMessageToSingleByUserId(final String userId, final String message) {
		sendMessageToSingleByUserId(userId, message, "sendMessage");
	}
	
	/**
	 * 根据数据库中userId进行精准推送
	 * @param userId // 用户ID
	 * @param message // 消息内容
	 * @param functionName // 客户端接收方法名
	 */
	public void sendMessageToSingleByUserId(final String userId, final String message,	final String functionName) {
		appCache.put("_message_type", "_message_type_single");// 单用户状态有效
		
		log.debug("<MessageManager, sendMessageToSingleByUserId> - userId:"+userId+"，message： "+message+"， functionName："+functionName);
		try{
			Browser.withAllSessionsFiltered(new ScriptSessionFilter() {
				 public boolean match(ScriptSession session) {
					 // Untagged sessions never match. A tagged session matches when its stored
					 // attribute equals userId.
					 if(session.getAttribute("_message_single_ss_userId") == null ){
						 return false;
					 }else{
						 return session.getAttribute("_message_single_ss_userId").equals(userId);
					 }
				 }
			}, new Runnable() {
				// One ScriptBuffer is created per send, and run appends the call to it once.
				private ScriptBuffer script = new ScriptBuffer();
				@Override
				public void run() {
					script.appendCall(functionName, new Object[] {message } );
					
					// Inside run, the target sessions are those the filter accepted.
					Collection<ScriptSession> sessions = Browser.getTargetSessions();
				    for (ScriptSession scriptSession : sessions)
				    {
				      scriptSession.addScript(script);
				    }
				}
			});
		}catch(Exception e){
			if(!(e instanceof NullPointerException)){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @deprecated 
	 * 通过userId单一推送：
	 * 新建ScriptSession时绑定userId，并记录到已打开的列表中
	 * @param userId
	 */
	@Deprecated
    public void init_old(final String userId) {
		// Each call registers another listener, and that listener tags every script session
		// created afterwards with this userId, not only sessions belonging to this user.
		Container container = ServerContextFactory.get().getContainer();
		ScriptSessionManager manager = container.getBean(ScriptSessionManager.class);
		ScriptSessionListener listener = new ScriptSessionListener() {
			public void sessionCreated(ScriptSessionEvent ev) {
				// userId与session进行绑定，方便推送
				ev.getSession().setAttribute("_message_single_ss_userId",userId);
				
				//管理session数据：已经打开的，以及关闭的
				
				@SuppressWarnings("unchecked")
				Set<String> osIdSet = (HashSet<String>)appCache.get("_message_single_open_sessionIdList");
				@SuppressWarnings("unchecked")
				Set<String> csIdSet = (HashSet<String>)appCache.get("_message_single_closed_sessionIdList");
				if(osIdSet == null){
					osIdSet = new HashSet<String>();
				}
				// Nothing changes if the closed set contains the userId or the open set already
				// has it. Otherwise the id is added and the open set is stored back in the cache.
				if((csIdSet != null) && (csIdSet.size() > 0) && (csIdSet.contains(userId))){
					//有存放数据，并且已经关闭session
				}else if(osIdSet.contains(userId)){
					//已经存放
				}else{
					osIdSet.add(userId);
					appCache.put("_message_single_open_sessionIdList", osIdSet);
				}
		    }
			public void sessionDestroyed(ScriptSessionEvent ev) {
			}
		};
		manager.addScriptSessionListener(listener);
    }
	
	/**
	 * 单一推送
	 * 指定的是当前主机的所有session，在集群的情况下做不到。
	 * @param message
	 */
	public void sendMessageToSingle(final String message) {
		sendMessageToSingle(message, "sendMessage");
	}
	
	/**
	 * 单一推送
	 * 指定的是当前主机的所有session，在集群的情况下做不到。
	 * @param message
	 * @param functionName
	 */
	public void sendMessageToSingle(final String message, final String functionName) {

		// 1、先把连接有效的sessionId获取
		// 2、然后再循环遍历的方式推送出去
		
		@SuppressWarnings("unchecked")
		Set<String> osIdSet = (HashSet<String>)appCache.get("_message_single_open_sessionIdList");
		@SuppressWarnings("unchecked")
		Set<String> csIdSet = (HashSet<String>)appCache.get("_message_single_closed_sessionIdList");
		
		// 剔除关闭的session记录
		if((osIdSet != null) && (osIdSet.size() > 0)){
			// Closed ids are removed before sending. For example, open {a,b} with closed {b}
			// pushes only to a. When the open set is missing or empty, nothing is sent.
			if((csIdSet != null) && (csIdSet.size() > 0)){
				osIdSet.removeAll(csIdSet);
			}
		}else{
			return;// 没有open的session，直接返回
		}
		
		// The set is copied to a list for indexed iteration. Each forwarded call writes the
		// single-target flag to the cache again.
		List<String> osIdList = new ArrayList<String>(osIdSet);// 转化为List，循环推送
		// 循环推送
		for(int i=0; i<osIdList.size(); i++){
			sendMessageToSingleBySessionId(osIdList.get(i), message, functionName);
		}
	}
	
	/**
	 * 根据sessionId推送，推送方法sendMessage
	 * @param sessionId session的唯一tag值
	 * @param message 消息内容
	 */
	public void sendMessageToSingleBySessionId(String sessionId, String message) {
		sendMessageToSingleBySessionId(sessionId, message, "sendMessage");
	}
	
	/**
	 * 根据sessionId推送，推送指定的functionName方法的
	 * @param sessionId session的唯一tag值
	 * @param message 消息内容
	 * @param functionName 客户端调用的方法名称
	 */
	public void sendMessageToSingleBySessionId(final String sessionId, final String message,	final String functionName) {
		appCache.put("_message_type", "_message_type_single");// 单用户状态有效
		
		log.debug("<MessageManager, sendMessage> - sessionId:"+sessionId+"，message： "+message+"， functionName："+functionName);
		try{
			Browser.withAllSessionsFiltered(new ScriptSessionFilter() {
				 public boolean match(ScriptSession session) {
					 // This filter matches on the "_message_single_ss_sessionId" attribute, not
					 // the userId attribute that init sets. Sessions without this attribute never
					 // match.
					 if(session.getAttribute("_message_single_ss_sessionId") == null ){
						 return false;
					 }else{
						 return session.getAttribute("_message_single_ss_sessionId").equals(sessionId);
					 }
				 }
			}, new Runnable() {
				private ScriptBuffer script = new ScriptBuffer();
				@Override
				public void run() {
					script.appendCall(functionName, new Object[] {message } );

					Collection<ScriptSession> sessions = Browser.getTargetSessions();
				    for (ScriptSession scriptSession : sessions)
				    {
				      scriptSession.addScript(script);
				    }
				}
			});
		}catch(Exception e){
			if(!(e instanceof NullPointerException)){
				e.printStackTrace();
			}
		}
	}
	
	
}
