package com.sylarix.app.core.extend.dwr;

/**
 * DWR关键字常量对象
 *
 */
public class DWRConstants {
	/**DWR推送模式存放在application中的key值*/
	public final static String MESSAGE_TYPE="_message_type";
	/**DWR推送模式_广播消息模式*/
	public final static String MESSAGE_TYPE_ALL="_message_type_all";
	/**DWR推送模式_单独推送模式*/
	public final static String MESSAGE_TYPE_SINGLE="_message_type_single";
	/**DWR长连接是否开启  "true"开启  |  "false"关闭*/
	public final static String MESSAGE_ISMESSAGEPUSHOPEN = "_message_isMessagePushOpen";
	
	/**DWR开启状态下的所有sessionId集合  List<String>*/
	public final static String MESSAGE_SINGLE_OPEN_SESSIONIDLIST = "_message_single_open_sessionIdList";
	/**DWR关闭状态下的所有sessionId集合  List<String>*/
	public final static String MESSAGE_SINGLE_CLOSED_SESSIONIDLIST = "_message_single_closed_sessionIdList";
	
	/**当前链接的sessionID/用户名 放在session中的key*/
	public final static String MESSAGE_SINGLE_SS_SESSIONID = "_message_single_ss_sessionId";
	/**当前链接的userID 放在session中的key*/
	public final static String MESSAGE_SINGLE_SS_USERID = "_message_single_ss_userId";
}
