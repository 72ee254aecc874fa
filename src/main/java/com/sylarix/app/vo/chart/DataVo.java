/*
 * Represents one chart series, or one pie slice, as a bean that is written out as JSON. A normal
 * series keeps its points in the untyped data list. A pie series fills data with DataVo slices,
 * and each slice uses name, y, sliced and selected.
 */
package com.sylarix.app.vo.chart;

import java.util.List;

/**
 * Highcharts 的一个数据系列，或饼图的一块；各类型的数据都放到 data 中
 */
public class DataVo {
	/**
	 * Per-series chart type, which can differ from the chart-wide type in ConfigAndDataVo.
	 */
	private String type;
	private String name;
	/** 系列数据：Integer、Double、Float、String 的列表，或饼图各块（DataVo）的列表 */
	private List data;
	/** 饼图一块的值 */
	private Object y;
	/**
	 * Left null when not set, where a primitive boolean would default to false.
	 */
	private Boolean sliced;
	private Boolean selected;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the raw list with no element type, so a caller must know what was stored before
	 * casting elements.
	 */
	public List getData() {
		return data;
	}

	/**
	 * All five setters write the same data field. They need distinct names because List<Integer>,
	 * List<Double> and the rest erase to the same List type, so overloads of one name would not
	 * compile. Whichever setter runs last wins.
	 */
	public void setData(List<Integer> data) {
		this.data = data;
	}

	public void setDataDou(List<Double> data) {
		this.data = data;
	}

	public void setDataFlo(List<Float> data) {
		this.data = data;
	}

	public void setDataStr(List<String> data) {
		this.data = data;
	}

	/**
	 * Pie form: each element is a slice DataVo carrying its own name and y.
	 */
	public void setDataDel(List<DataVo> data) {
		this.data = data;
	}

	public Object getY() {
		return y;
	}

	public void setY(Object y) {
		this.y = y;
	}

	public Boolean getSliced() {
		return sliced;
	}

	public void setSliced(Boolean sliced) {
		this.sliced = sliced;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
