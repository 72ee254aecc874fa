/*
 * Stand-in for the framework's NumberComparator (org.jeecgframework): orders menu functions by
 * their order field, as numbers where both are numbers, else as text; an empty order comes last.
 */
package org.jeecgframework.core.util;

import java.util.Comparator;

import org.jeecgframework.web.system.pojo.base.TSFunction;

public class NumberComparator implements Comparator<TSFunction> {

	@Override
	public int compare(TSFunction a, TSFunction b) {
		String x = a.getFunctionOrder(), y = b.getFunctionOrder();
		if (x == null || y == null) {
			return x == null ? (y == null ? 0 : 1) : -1;
		}
		try {
			return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
		} catch (NumberFormatException e) {
			return x.compareTo(y);
		}
	}
}
