/*
 * Decides, property by property, whether fastjson writes a value, using a whitelist and a
 * blacklist that the caller fills through the getters. An excluded name is always dropped.
 * Otherwise an empty include set admits every name, and a non-empty one admits only its members.
 */
package com.sylarix.app.vo.easyui;

import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * fastjson 属性过滤器：有包含属性时只输出这些属性，排除的属性不输出
 */
public class FastjsonFilter implements PropertyFilter {

	private final Set<String> includes = new HashSet<String>();
	private final Set<String> excludes = new HashSet<String>();

	@Override
	public boolean apply(Object source, String name, Object value) {
		// Exclusion wins: with includes {id, name} and excludes {name}, only id is written.
		if (excludes.contains(name)) {
			return false;
		}
		return includes.isEmpty() || includes.contains(name);
	}

	/**
	 * Returns the live set, so adding names to it changes this filter directly.
	 */
	public Set<String> getIncludes() {
		return includes;
	}

	public Set<String> getExcludes() {
		return excludes;
	}
}
