/*
 * Passes each web service call by reflection to a held bean, so a Spring proxy receives it; inject
 * does nothing, and exceptions from the bean arrive wrapped in InvocationTargetException.
 */
package com.sylarix.app.core.ws;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.ws.WebServiceContext;
import javax.xml.ws.spi.Invoker;

/**
 * 将 WebService 调用转给 Spring 管理的实例（可为事务代理），端点的注解取自其实现类
 */
public class BeanInvoker extends Invoker {

	private final Object bean;

	public BeanInvoker(Object bean) {
		this.bean = bean;
	}

	@Override
	public void inject(WebServiceContext webServiceContext) {
	}

	@Override
	public Object invoke(Method m, Object... args) throws IllegalAccessException, InvocationTargetException {
		return m.invoke(bean, args);
	}
}
