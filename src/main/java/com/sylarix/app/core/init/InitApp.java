/*
 * Startup hook: init logs its start, hands off to InitTimedScheduler.init to start scheduled tasks
 * when enabled, then logs completion.
 */
package com.sylarix.app.core.init;

import com.sylarix.app.core.scheduler.InitTimedScheduler;

import org.apache.log4j.Logger;

/**
 * 系统启动执行的方法 
 * 
 */
public class InitApp {
	private static Logger log = Logger.getLogger(InitTimedScheduler.class);  

	public static void init() {
		log.debug("InitApp initialization...");
		//初始化定时器
		InitTimedScheduler.init();
		log.debug("InitApp initialization complete[OK]");
	}
}
