/*
 * Holds the body of a scheduled message-push job. On each run it reads the messagePush setting
 * once, caches it in a field, and then builds an HTML notice string when push is on. The notice
 * includes a link that calls the page's isMessagePushOpen(false). When push is off, the job only
 * logs that push is disabled.
 */
package com.sylarix.app.web.msg;

import com.sylarix.app.util.PropertiesUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实时消息推送定时器
 */
@Component
public class MessageTask {
    protected Logger log = Logger.getLogger(getClass());
    
    private Boolean isMessagePushOpen;
    
    @Autowired
    private MessageManager messageManager;
    
    public void execute(){
    	log.debug("<MessageTask,execute> - 消息推送服务定时任务正在执行...");
    	
		// The setting is read only on the first run, so a later change to the property is not seen
		// until a new instance is created.
		if(isMessagePushOpen == null){
			isMessagePushOpen = PropertiesUtil.getBooleanValue("messagePush");
		}
    	
    	if(isMessagePushOpen){
    		StringBuffer msgSb = new StringBuffer("");
			msgSb.append("WebService不通，请检查网络环境"
					+ "<br><br><span style=\"width: 100%;text-align: right;\"><a href=\"javascript:void(0);\" onclick=\"isMessagePushOpen(false);\">不再提示</a></span>");
    	}else{
    		log.debug("<MessageTask,execute> - 消息推送已关闭");
    	}
    	
    	log.debug("<MessageTask,execute> - 消息推送服务定时任务执行完成");
    }
}
