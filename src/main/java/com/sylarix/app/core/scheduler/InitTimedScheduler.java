/*
 * Starts a TimedScheduler with the servlet context when the timer.open property is true. The flag
 * is read on the first call and kept in a static field, so later calls reuse it.
 */
package com.sylarix.app.core.scheduler;

import com.sylarix.app.util.PropertiesUtil;

import org.apache.log4j.Logger;
import org.jeecgframework.core.util.ApplicationContextUtil;

/**
 * 定时器初始化类
 * 
 */
public class InitTimedScheduler {
	private static Logger log = Logger.getLogger(InitTimedScheduler.class);  
	private static Boolean timerOpen;
	
	public static void init() {
		if(timerOpen ==null){
			timerOpen = PropertiesUtil.getBooleanValue("timer.open");
		}
		if(timerOpen ){
			TimedScheduler timeSche=new TimedScheduler();
			timeSche.run(ApplicationContextUtil.getServletContext());
		    log.debug("InitTimedScheduler initialization complete[OK]");
		}
	}
}
