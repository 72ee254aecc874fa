/*
 * Holds the session attribute names under which the menu API caches parameters, menu entity lists
 * and rendered menu strings.
 */
package com.sylarix.app.web.api.core;

/**
 * API系统常量
 *
 */
public class ApiConstants {
	// 缓存 KEY
	public static final String API_CONFIG = "_api_config_";

	/**
	 * Used as a prefix: genMenu appends true or false, so the flat and nested strings are cached
	 * apart.
	 */
	public static final String API_MENU_KEY_GEN_MENU_STR = "_api_menu_key_gen_menu_str_";

	public static final String API_MENU_KEY_ALL = "_api_menu_key_all_";
	public static final String API_MENU_KEY_ALL_STR = "_api_menu_key_all_str_";

	public static final String API_MENU_KEY_ALLTOP = "_api_menu_key_alltop_";
	public static final String API_MENU_KEY_ALLTOP_STR = "_api_menu_key_alltop_str_";
}
