/*
 * Helpers for the request bound to the current thread, its parameters, and URL-encoding of values.
 */
package com.sylarix.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 请求工具类
 */
public class RequestUtil {

	/**
	 * 取得绑定到当前线程的请求；当前线程没有请求时抛出 IllegalStateException
	 */
	public static HttpServletRequest getRequest() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

	/**
	 * 取得请求参数：参数名 -> 参数值（多个值时取第一个），按参数顺序
	 */
	public static Map<String, String> getParameterMap(HttpServletRequest req) {
		// LinkedHashMap keeps the order given by getParameterNames; for a repeated parameter,
		// getParameter returns only the first value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		Enumeration<String> names = req.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			map.put(name, req.getParameter(name));
		}
		return map;
	}

	/**
	 * 按 UTF-8 做 URL 编码，用于拼接到链接参数中；null 返回 ""
	 */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c"; Java always supports
			// UTF-8, so the fallback is not reached in practice.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
