/*
 * A JSP tag that renders an EasyUI combotree field: setters store the tag attributes, doStartTag
 * does nothing, and doEndTag prints the markup built by end() to the page. end() emits a style
 * rule widening the dropdown arrow, a jQuery ready script that opens the panel on click and sizes
 * the combo, and a wrapping div holding the input with its data-options. An IOException while
 * printing is only logged to stderr, and the page still continues.
 */
package com.sylarix.app.tag.core.easyui;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class CombotreeTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	protected String name = "";
	protected String value = "";
	/**
	 * Default width in pixels; end() derives every size from it.
	 */
	protected Integer width = 130;
	protected String style = "";
	protected String url = "";
	protected String idField = "id";
	protected String textField = "text";
	protected String parentField = "pid";
	/**
	 * When left empty, end() generates options from idField, textField, parentField and url
	 * instead.
	 */
	protected String dataOptions = "";

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIdField(String idField) {
		this.idField = idField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public void setParentField(String parentField) {
		this.parentField = parentField;
	}

	public void setDataOptions(String dataOptions) {
		this.dataOptions = dataOptions;
	}

	@Override
	public int doStartTag() throws JspTagException {

		return EVAL_PAGE;
	}

	// 输出标签内容
	public int doEndTag() throws JspTagException {
		try {
			JspWriter out = pageContext.getOut();
			// Output happens only at the end tag, so every attribute setter has already run.
			out.print(end().toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public StringBuffer end() {
		StringBuffer sb = new StringBuffer();
		// end() writes its defaults for id, width and style back into the fields, so a later call
		// on the same instance keeps them; the built dataOptions stay local to this call.
		if (id == null || "".equals(id)) {
			id = "combotreeId";
		}
		if (width == null) {
			width = 130; // 默认宽度
		}
		// With width 130 the div and input get width:132px, the .combo 130px and the .combo-text
		// 110px, leaving 20px for the arrow that the style block sets to 20px.
		style = "width:" + (width + 2) + "px;";
		String dataOptions = this.dataOptions;
		if (dataOptions == null || "".equals(dataOptions)) {
			// Before a node expands, the tree url becomes url plus "&", idField and the node's id,
			// e.g. "tree.do?a=1&id=7" for node 7, so children load per node.
			dataOptions = "idField:'" + idField
					+ "',textField:'" + textField
					+ "',parentField:'" + parentField
					+ "',onBeforeExpand:function(node,param){$('#"
					+ id + "').combotree('tree').tree('options').url='"
					+ url + "&" + idField + "='+node."
					+ idField + ";}";
		}
		//修正下拉框框偏小样式
		sb.append("<style type=\"text/css\">#" + id + "DivId .combo-arrow{width: 20px;}</style>");
		sb.append("<script type=\"text/javascript\">");
		//获取当前combotree
		sb.append("$(function(){");
		// The script runs on document ready, so the input with this id written below already
		// exists.
		sb.append("var " + id + "Combotree = $(\"#" + id + "\").combotree();");
		//点击下拉按钮时展开下拉面板
		sb.append(id + "Combotree.next().click(function(){" + id + "Combotree.combobox(\"showPanel\");});");
		//设置combotree的宽度
		sb.append("$(\"#" + id + "DivId .combo\").css({\"width\":\""
				+ width + "px\"});$(\"#" + id + "DivId .combo-text\").css({\"width\":\""
				+ (width - 20) + "px\"});");
		sb.append("});");
		sb.append("</script>");
		sb.append("<div id=\"" + id + "DivId\" style=\"" + style + "\">");
		// name, value and url pass through escapeHtml because they sit inside double-quoted
		// attributes.
		sb.append("<input id=\"" + id
				+ "\" name=\"" + escapeHtml(name) + "\" value=\""
				+ escapeHtml(value) + "\" ");
		sb.append("style=\"" + style + "\" ");
		sb.append("url=\"" + escapeHtml(url) + "\" ");
		sb.append("data-options=\"" + dataOptions + "\" ");
		sb.append(">");
		sb.append("</div>");
		return sb;
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. a"b becomes a&quot;b; null
	 * becomes an empty string.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
