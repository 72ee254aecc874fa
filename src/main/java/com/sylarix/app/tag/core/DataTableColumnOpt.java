/*
 * Plain bean for one operation link of a dataTable operation column, with getters and setters and
 * no logic.
 */
package com.sylarix.app.tag.core;

/**
 * dataTable 操作列中的一个操作链接：类型、id、标题、地址、调用的函数、提示文字、弹出窗口的宽和高
 */
public class DataTableColumnOpt {

	private String type;
	private String id;
	private String title;
	private String url;
	private String funname;
	private String message;
	/**
	 * Width and height are kept as text, exactly as given, and no parsing or range check happens
	 * here.
	 */
	private String width;
	private String height;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFunname() {
		return funname;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
