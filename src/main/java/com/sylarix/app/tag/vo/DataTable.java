/*
 * Request and response model for DataTables server-side paging. Only draw, recordsTotal,
 * recordsFiltered and data are written as JSON. The paging, ordering and search fields carry
 * request input and are excluded from Jackson and fastjson output by the annotations on their
 * getters, and from Java serialization by transient.
 */
package com.sylarix.app.tag.vo;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * DataTables 服务端分页数据：JSON 输出 draw、recordsTotal、recordsFiltered、data，
 * 其余为请求中的分页、排序与查询信息
 */
public class DataTable {

	private Integer draw;
	/**
	 * Primitive counts read as 0 when never set.
	 */
	private long recordsTotal;
	private long recordsFiltered;
	/**
	 * Starts as an empty list, so a result with no rows is written as an empty array unless null
	 * is set.
	 */
	private List data = new ArrayList();
	private transient Integer start;
	private transient Integer length;
	private transient Integer page;
	/**
	 * Starts empty, so callers can iterate it without a null check.
	 */
	private transient List<String> orderList = new ArrayList<String>();
	private transient String searchValue;

	public Integer getDraw() {
		return draw;
	}

	public void setDraw(Integer draw) {
		this.draw = draw;
	}

	public long getRecordsTotal() {
		return recordsTotal;
	}

	public void setRecordsTotal(long recordsTotal) {
		this.recordsTotal = recordsTotal;
	}

	public long getRecordsFiltered() {
		return recordsFiltered;
	}

	public void setRecordsFiltered(long recordsFiltered) {
		this.recordsFiltered = recordsFiltered;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public List<String> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<String> orderList) {
		this.orderList = orderList;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public String getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
}
