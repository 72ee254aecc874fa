/*
 * Stand-in for the framework's ApplicationContextUtil (org.jeecgframework), written from this
 * project's callers: the Spring application context, kept when the context builds this bean.
 */
package org.jeecgframework.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static ApplicationContext getContext() {
		return context;
	}
}
