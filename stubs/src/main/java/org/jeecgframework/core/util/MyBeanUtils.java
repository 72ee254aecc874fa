/*
 * Stand-in for the framework's MyBeanUtils (org.jeecgframework): copies the properties of one
 * bean that are not null onto another.
 */
package org.jeecgframework.core.util;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public class MyBeanUtils {

	public static void copyBeanNotNull2Bean(Object databean, Object tobean) throws Exception {
		BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(databean);
		BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(tobean);
		for (PropertyDescriptor pd : from.getPropertyDescriptors()) {
			String name = pd.getName();
			if (from.isReadableProperty(name) && to.isWritableProperty(name) && from.getPropertyValue(name) != null) {
				to.setPropertyValue(name, from.getPropertyValue(name));
			}
		}
	}
}
