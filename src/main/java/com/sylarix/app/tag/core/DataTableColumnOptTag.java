/*
 * JSP tag handler that collects one operation link's attributes through its setters and, at its
 * end tag, hands them to the nearest enclosing DataTableTag.
 */
package com.sylarix.app.tag.core;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * dataTable 操作列的操作标签：放在 dataTable 标签内，把属性交给 DataTableTag.setColumnOpt
 */
public class DataTableColumnOptTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	private String type;
	private String title;
	private String url;
	private String funname;
	private String message;
	private String width;
	private String height;

	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	@Override
	public int doEndTag() throws JspException {
		// findAncestorWithClass walks up the parent tags, so other tags may sit between this one
		// and the dataTable; with no dataTable ancestor, the page fails with JspTagException.
		DataTableTag dt = (DataTableTag) findAncestorWithClass(this, DataTableTag.class);
		if (dt == null) {
			throw new JspTagException("dataTableColumnOpt 须放在 dataTable 标签内");
		}
		// The id comes from TagSupport's standard id attribute, which is why no id field is
		// declared here; EVAL_PAGE lets the rest of the page render.
		dt.setColumnOpt(type, getId(), title, url, funname, message, width, height);
		return EVAL_PAGE;
	}
}
