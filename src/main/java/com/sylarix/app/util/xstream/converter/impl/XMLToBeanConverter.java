/*
 * Parses an XML string into a BaseConverterBean with XStream. When asked, it first unescapes
 * markup that arrived entity-escaped. The string is bound when the converter is built, and
 * stringToBean supplies the XStream instance and the annotated class.
 */
package com.sylarix.app.util.xstream.converter.impl;

import com.sylarix.app.util.xstream.converter.BaseConverterBean;
import com.sylarix.app.util.xstream.converter.BeanConverter;
import com.thoughtworks.xstream.XStream;

/**
 * XML字符串转换成JavaBean
 */
public class XMLToBeanConverter implements BeanConverter {
	private String xml;

	public XMLToBeanConverter(String xml) {
		this.xml = xml;
	}

	public BaseConverterBean stringToBean(XStream xstream, Class clazz, boolean replaceConv) {
		// Registers clazz's aliases so that the root element resolves to that class.
		xstream.processAnnotations(clazz);
		String s = xml;
		// Meant for XML whose markup arrived escaped, such as "&lt;a&gt;" standing for "<a>".
		// Replacing &amp; last keeps doubly escaped text at one level: "&amp;lt;" becomes "&lt;",
		// whereas replacing &amp; first would turn it into "<".
		if (replaceConv) {
			// 转义过的xml特殊字符转换回来，&amp; 最后转换
			s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
					.replace("&apos;", "'").replace("&amp;", "&");
		}
		// The root element must map to a BaseConverterBean subclass; any other root type makes the
		// cast throw ClassCastException.
		return (BaseConverterBean) xstream.fromXML(s);
	}
}
