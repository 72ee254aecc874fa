/*
 * Carries one page of results for an easyui datagrid together with the paging and sorting request
 * that produced it. Only total and rows go to the client. Every other getter is marked to be
 * skipped by both Jackson (@JsonIgnore) and fastjson (serialize = false). getFirstResult and
 * getMaxResults turn pageNum and rowNum into the offset and limit that a query needs.
 */
package com.sylarix.app.vo.easyui;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * easyui datagrid 的数据：JSON 只输出 total 与 rows，其余为分页和排序信息
 */
public class DataGrid {

	/**
	 * The defaults of 0 and an empty list mean a grid that was never filled still writes a count
	 * and an empty array instead of nulls.
	 */
	private Long total = 0L;
	private List rows = new ArrayList();
	/**
	 * 1-based page number; with the defaults a request means the first page of 10 rows.
	 */
	private transient int pageNum = 1;
	private transient int rowNum = 10;
	/**
	 * Stored as set; nothing here derives it from total and rowNum.
	 */
	private transient int pagesAvailable;
	private transient String sortColumn;
	private transient String sortDirection;

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}

	/**
	 * Both annotations are needed because either JSON library may serialize this object, and each
	 * reads only its own marker.
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public int getPagesAvailable() {
		return pagesAvailable;
	}

	public void setPagesAvailable(int pagesAvailable) {
		this.pagesAvailable = pagesAvailable;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	/** 当前页第一行的下标（从 0 开始） */
	@JsonIgnore
	@JSONField(serialize = false)
	public int getFirstResult() {
		// Turns the 1-based page into a 0-based offset: pageNum 3 with rowNum 10 gives (3-1)*10 =
		// 20, so the page covers rows 20 to 29.
		return (pageNum - 1) * rowNum;
	}

	/** 每页行数 */
	@JsonIgnore
	@JSONField(serialize = false)
	public int getMaxResults() {
		// Same value as getRowNum, exposed under the offset and limit naming that pairs with
		// getFirstResult.
		return rowNum;
	}
}
