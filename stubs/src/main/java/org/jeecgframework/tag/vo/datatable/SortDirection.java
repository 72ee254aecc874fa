/*
 * Stand-in for the framework's SortDirection (org.jeecgframework): ascending or descending.
 */
package org.jeecgframework.tag.vo.datatable;

public enum SortDirection {
	asc, desc
}
