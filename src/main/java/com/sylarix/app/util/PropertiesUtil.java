/*
 * Loads sysConfig.properties once, when the class loads, into a shared Properties object; init
 * reloads it and refreshes INITCACHE. Other files are read on demand and not cached.
 */
package com.sylarix.app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 系统配置文件（classpath 下的 sysConfig.properties）读取工具类
 */
public class PropertiesUtil {

	private static final Logger log = Logger.getLogger(PropertiesUtil.class);

	/** 默认配置文件 */
	private static final String SYS_CONFIG = "sysConfig.properties";

	private static Properties props;

	/** 需要初始化的缓存类型，逗号分隔（sysConfig.properties 的 initCache） */
	public static String INITCACHE;

	static {
		init();
	}

	/**
	 * （重新）加载 sysConfig.properties
	 */
	public static synchronized void init() {
		// The new Properties replaces the old one in one assignment, under the lock getValue also
		// takes, so readers see either the old file or the new one.
		props = load(SYS_CONFIG);
		INITCACHE = getValue("initCache");
	}

	/**
	 * 取得 sysConfig.properties 中的值，没有时返回 ""
	 */
	public static synchronized String getValue(String key) {
		return props.getProperty(key, "");
	}

	/**
	 * 取得 classpath 下另一个配置文件（如 dbconfig.properties）中的值，没有时返回 ""
	 */
	public static String getValue(String fileName, String key) {
		// The file is loaded again on every call; a missing file or key yields "".
		return load(fileName).getProperty(key, "");
	}

	/**
	 * 取得布尔值：值为 true（不区分大小写）时为 true，其它为 false
	 */
	public static boolean getBooleanValue(String key) {
		// " TRUE " counts as true; a missing key gives "" and so false.
		return "true".equalsIgnoreCase(getValue(key).trim());
	}

	/**
	 * 从 classpath 以 UTF-8 加载配置文件；文件不存在或读取失败时返回空的 Properties
	 */
	private static Properties load(String fileName) {
		Properties p = new Properties();
		// ClassLoader resource names take no leading slash, so "/a.properties" is looked up as
		// "a.properties".
		String name = fileName.startsWith("/") ? fileName.substring(1) : fileName;
		InputStream is = PropertiesUtil.class.getClassLoader().getResourceAsStream(name);
		if (is == null) {
			log.error("配置文件不存在：" + fileName);
			return p;
		}
		try {
			// A UTF-8 reader lets non-ASCII values be written as they are; loading from the raw
			// stream would read them as ISO-8859-1.
			p.load(new InputStreamReader(is, StandardCharsets.UTF_8));
		} catch (IOException e) {
			log.error("读取配置文件出错：" + fileName, e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return p;
	}
}
