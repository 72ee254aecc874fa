/*
 * Decodes URL-encoded text as UTF-8, passing null straight through and returning the input
 * unchanged when decoding throws.
 */
package com.sylarix.app.util;

import java.net.URLDecoder;

/**
 * 通用工具类
 */
public class Utils {

	/**
	 * 按 UTF-8 做 URL 解码；null 返回 null，无法解码时返回原字符串
	 */
	public static String decode(String str) {
		if (str == null) {
			return null;
		}
		try {
			// A "+" becomes a space and each %XX escape becomes a byte, so "a%20b+c" yields "a b
			// c".
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}
}
