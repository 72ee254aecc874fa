/*
 * Stand-in for the framework's ApplicationContextUtil (org.jeecgframework): the program's
 * Spring context, kept when the context sets up this bean, and the ServletContext it runs in.
 */
package org.jeecgframework.core.util;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

@Component
public class ApplicationContextUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static ApplicationContext getContext() {
		return context;
	}

	/** the ServletContext of a web context, null otherwise */
	public static ServletContext getServletContext() {
		return context instanceof WebApplicationContext ? ((WebApplicationContext) context).getServletContext() : null;
	}
}
