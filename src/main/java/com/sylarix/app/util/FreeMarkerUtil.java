/*
 * Renders FreeMarker templates from the classpath into strings using one shared Configuration, set
 * up once in the static block.
 */
package com.sylarix.app.util;

import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;

/**
 * FreeMarker 模板工具类（模板从 classpath 加载）
 */
public class FreeMarkerUtil {

	private static final Configuration cfg = new Configuration(Configuration.VERSION_2_3_31);

	static {
		// Base path "/" makes template names resolve from the classpath root, and every template
		// is read as UTF-8.
		cfg.setClassForTemplateLoading(FreeMarkerUtil.class, "/");
		cfg.setDefaultEncoding("UTF-8");
	}

	/**
	 * 用数据渲染 classpath 下的模板（如 "/template/api/menuAll.ftl"），返回结果字符串
	 */
	public static String getString(String templatePath, Map<String, Object> dataMap) {
		try {
			Template t = cfg.getTemplate(templatePath);
			StringWriter out = new StringWriter();
			t.process(dataMap, out);
			return out.toString();
		} catch (Exception e) {
			// Any loading or rendering error becomes an unchecked exception that names the
			// template.
			throw new RuntimeException("模板处理出错：" + templatePath, e);
		}
	}
}
