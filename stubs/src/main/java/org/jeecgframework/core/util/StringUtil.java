/*
 * Stand-in for the framework's StringUtil (org.jeecgframework), written from this project's
 * callers: whether a text has any characters.
 */
package org.jeecgframework.core.util;

public class StringUtil {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
