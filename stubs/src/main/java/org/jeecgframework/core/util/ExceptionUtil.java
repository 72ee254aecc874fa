/*
 * Stand-in for the framework's ExceptionUtil (org.jeecgframework): the stack trace of an
 * exception as text.
 */
package org.jeecgframework.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

	public static String getExceptionMessage(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw, true));
		return sw.toString();
	}
}
