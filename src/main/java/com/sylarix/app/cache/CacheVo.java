/*
 * Holds a cache's name, type and note as a plain bean; equality and hash codes depend on the name
 * alone, so sets and maps keep one entry per cache name.
 */
package com.sylarix.app.cache;

/**
 * 缓存说明（名称、类型、备注），按名称判断相等
 */
public class CacheVo {

	private String name;
	private String type;
	private String note;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public boolean equals(Object o) {
		// Type and note are ignored, and an object whose name is null equals nothing, itself
		// included.
		return o instanceof CacheVo && name != null && name.equals(((CacheVo) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
