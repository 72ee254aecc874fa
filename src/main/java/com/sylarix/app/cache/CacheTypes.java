/*
 * Init-cache names that select optional loads in AppCache; sysParameter is also the key of the
 * parameter map.
 */
package com.sylarix.app.cache;

public class CacheTypes {

	public static final String SYSPARAMETERMAP = "sysParameter";
	public static final String DDS = "dynamicCreateDataSource";
	public static final String OTHERCACHE = "otherCache";
	
}
