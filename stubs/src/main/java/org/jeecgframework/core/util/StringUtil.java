/*
 * Stand-in for the framework's StringUtil (org.jeecgframework): the emptiness checks this
 * project calls (null or blank text is empty).
 */
package org.jeecgframework.core.util;

public class StringUtil {

	public static boolean isEmpty(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}
}
