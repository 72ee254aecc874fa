/*
 * Plain bean describing one column of a dataTable, with getters and setters and no logic.
 */
package com.sylarix.app.tag.core;

/**
 * dataTable 的一列：类型（checkbox、opts 或普通列）、名称、标题、字段、宽度、是否排序、格式化函数、是否隐藏
 */
public class DataTableColumn {

	private String type;
	private String name;
	private String title;
	private String field;
	/**
	 * Width, sortable and hidden use wrapper types, so null means the value was never given,
	 * distinct from 0 or false; type separates checkbox, operation and ordinary columns.
	 */
	private Integer width;
	private Boolean sortable;
	private String formatter;
	private Boolean hidden;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Boolean getSortable() {
		return sortable;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}
}
