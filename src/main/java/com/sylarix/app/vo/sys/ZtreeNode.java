/*
 * One node of a zTree built from flat data. Each node names its parent by id in pId, and the tree
 * widget assembles the hierarchy from those links. The bean is serialized to JSON, and open and
 * the three icon fields control how the node is shown.
 */
package com.sylarix.app.vo.sys;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * zTree 简单数据格式的节点：id、pId（父节点id）、name、open（是否展开）及图标
 */
public class ZtreeNode {

	private String id;
	private String pId;
	private String name;
	private boolean open;
	private String icon;
	/**
	 * iconOpen and iconClose give separate images for the expanded and collapsed states, while
	 * icon is a single image for both.
	 */
	private String iconOpen;
	private String iconClose;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Without this annotation, Jackson would derive the name "pid" from getPId. zTree looks for
	 * the key "pId", so the parent links would be lost.
	 */
	@JsonProperty("pId")
	public String getPId() {
		return pId;
	}

	public void setPId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A boolean getter named isOpen, so the JSON property is "open".
	 */
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconOpen() {
		return iconOpen;
	}

	public void setIconOpen(String iconOpen) {
		this.iconOpen = iconOpen;
	}

	public String getIconClose() {
		return iconClose;
	}

	public void setIconClose(String iconClose) {
		this.iconClose = iconClose;
	}
}
