/*
 * Turns a bean into an XML string with XStream. The bean is bound when the converter is built, and
 * toXml supplies the XStream instance, the class whose annotations define the mapping, and whether
 * to indent. toXml registers annotations and an alias on the XStream it is given, and those
 * registrations stay on that instance after the call.
 */
package com.sylarix.app.util.xstream.converter.impl;

import com.sylarix.app.util.xstream.converter.BaseConverterBean;
import com.sylarix.app.util.xstream.converter.XMLConverter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.io.xml.CompactWriter;

import java.io.StringWriter;

/**
 * JavaBean转换成XML字符串
 */
public class BeanToXMLConverter implements XMLConverter {
	/**
	 * The object to serialize, fixed for the converter's lifetime.
	 */
	private BaseConverterBean bean;

	public BeanToXMLConverter(BaseConverterBean bean) {
		this.bean = bean;
	}

	public String toXml(XStream xstream, Class clazz, boolean indent) {
		// Registers the aliases and field annotations declared on clazz so that the output uses
		// them.
		xstream.processAnnotations(clazz);
		// 子类实例使用 clazz（父类）的别名作节点名
		XStreamAlias alias = (XStreamAlias) clazz.getAnnotation(XStreamAlias.class);
		if (alias != null) {
			// Maps the bean's runtime class to clazz's alias, so a subclass instance is written
			// under the parent's element name instead of XStream's default, the fully qualified
			// class name.
			xstream.alias(alias.value(), bean.getClass());
		}
		if (indent) {
			// toXML writes through XStream's default indenting writer.
			return xstream.toXML(bean);
		}
		StringWriter out = new StringWriter();
		// CompactWriter emits the same tree with no line breaks or indentation.
		xstream.marshal(bean, new CompactWriter(out));
		return out.toString();
	}
}
