/*
 * Runs InitApp.init once when the servlet context starts; nothing is done at shutdown.
 */
package com.sylarix.app.core.init;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 系统启动时（Spring上下文建好之后）执行一次InitApp.init()
 * 
 */
public class InitAppListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		InitApp.init();
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}
}
