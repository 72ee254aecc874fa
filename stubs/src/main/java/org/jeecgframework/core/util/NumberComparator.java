/*
 * Stand-in for the framework's NumberComparator (org.jeecgframework): orders menu functions by
 * their order text read as a number (functions without one come last).
 */
package org.jeecgframework.core.util;

import java.util.Comparator;

import org.jeecgframework.web.system.pojo.base.TSFunction;

public class NumberComparator implements Comparator<TSFunction> {

	@Override
	public int compare(TSFunction a, TSFunction b) {
		return Double.compare(order(a), order(b));
	}

	private static double order(TSFunction f) {
		try {
			return Double.parseDouble(f.getFunctionOrder().trim());
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}
}
