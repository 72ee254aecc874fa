/*
 * JSP tag handler for one dataTable column. Its setters store the attributes, and at the end tag
 * they are passed together to the nearest enclosing DataTableTag.
 */
package com.sylarix.app.tag.core;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * dataTable 的列标签：放在 dataTable 标签内，把属性交给 DataTableTag.setColumn
 */
public class DataTableColumnTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	private String title;
	private String field;
	private Integer width;
	/**
	 * Sortable, checkbox and hidden start as false and width as null, so attributes left out of
	 * the tag reach setColumn as false or null.
	 */
	private Boolean sortable = false;
	private Boolean checkbox = false;
	private String formatter;
	private Boolean hidden = false;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public void setCheckbox(Boolean checkbox) {
		this.checkbox = checkbox;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public int doEndTag() throws JspException {
		// Any ancestor level counts; with no dataTable ancestor, a JspTagException stops the page.
		DataTableTag dt = (DataTableTag) findAncestorWithClass(this, DataTableTag.class);
		if (dt == null) {
			throw new JspTagException("dataTableColumn 须放在 dataTable 标签内");
		}
		// The checkbox flag is passed as its own argument next to type; the two are not combined
		// here.
		dt.setColumn(type, name, title, field, width, sortable, checkbox, formatter, hidden);
		return EVAL_PAGE;
	}
}
