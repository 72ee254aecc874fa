/*
 * Holds one chart's settings and data as plain bean properties, turned into JSON for a Highcharts
 * chart. Every field is a string except series. series is a list of DataVo entries, each either a
 * line or column series or, for a pie, the carrier of the slice list.
 */
package com.sylarix.app.vo.chart;

import java.util.List;

/**
 * Highcharts 图的配置及数据（由 ChartUtil 生成，转为 JSON）
 */
public class ConfigAndDataVo {
	/** 图类型：column、line、pie */
	private String type;
	/**
	 * Main heading text; the subtitle below is a second, smaller line.
	 */
	private String title;
	private String subtitle;
	/** Y轴上的刻度名称 */
	private String ytitle;
	/** X轴刻度，逗号分隔 */
	private String categories;
	/** tooltip显示的单位 */
	private String tooltipValueSuffix;
	/**
	 * For column and line charts each DataVo is one series; for a pie a DataVo holds the slices in
	 * its data list.
	 */
	private List<DataVo> series;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getYtitle() {
		return ytitle;
	}

	public void setYtitle(String ytitle) {
		this.ytitle = ytitle;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getTooltipValueSuffix() {
		return tooltipValueSuffix;
	}

	public void setTooltipValueSuffix(String tooltipValueSuffix) {
		this.tooltipValueSuffix = tooltipValueSuffix;
	}

	public List<DataVo> getSeries() {
		return series;
	}

	public void setSeries(List<DataVo> series) {
		this.series = series;
	}
}
