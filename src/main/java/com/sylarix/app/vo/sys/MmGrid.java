/*
 * Holds an mmGrid paging request and its result in one bean. The page, page size and sort come in
 * with the request, and the total count and current page's items are filled in afterwards. The
 * defaults ask for page 1 with 10 rows.
 */
package com.sylarix.app.vo.sys;

import java.util.List;

/**
 * mmGrid 分页数据：总条数、当前页、每页条数、排序（列名.方向）与当前页数据
 */
public class MmGrid {

	/**
	 * A long, so counts beyond int's 2,147,483,647 still fit.
	 */
	private long totalCount;
	private int page = 1;
	private int limit = 10;
	private String sort;
	/** 按数字排序的列名 */
	private String sortConvertInt;
	/**
	 * Raw list of the current page's rows. It stays null until set, unlike DataGrid's rows, which
	 * start as an empty list.
	 */
	private List items;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSortConvertInt() {
		return sortConvertInt;
	}

	public void setSortConvertInt(String sortConvertInt) {
		this.sortConvertInt = sortConvertInt;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
