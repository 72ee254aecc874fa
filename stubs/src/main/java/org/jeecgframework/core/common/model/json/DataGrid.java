/*
 * Stand-in for the framework's json DataGrid (org.jeecgframework), written from this project's
 * callers: the paging request of an easyui grid (page, rows, sort, order, field) bound from
 * the request, and the results and total that TagUtil.datagrid writes.
 */
package org.jeecgframework.core.common.model.json;

import java.util.List;

public class DataGrid {

	private int page = 1;
	private int rows = 10;
	private String sort;
	private String order = "asc";
	private String field;
	private List results;
	private int total;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public List getResults() {
		return results;
	}

	public void setResults(List results) {
		this.results = results;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
