/*
 * Stand-in for the framework's ComboTree (org.jeecgframework): one node of an easyui combotree;
 * the request's "id" binds to it when a node is expanded.
 */
package org.jeecgframework.core.common.model.json;

import java.util.List;
import java.util.Map;

public class ComboTree {

	private String id;
	private String text;
	private String iconCls;
	private Boolean checked = false;
	private Map<String, Object> attributes;
	private List<ComboTree> children;
	private String state = "open";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public List<ComboTree> getChildren() {
		return children;
	}

	public void setChildren(List<ComboTree> children) {
		this.children = children;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
