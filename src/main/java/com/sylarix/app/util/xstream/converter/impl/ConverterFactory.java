/*
 * Creates converters already bound to their input: an XML string for XML-to-bean and a bean for
 * bean-to-XML. Every call returns a new instance, so converters share no state. The XStream
 * instance is passed in later, when the converter is used.
 */
package com.sylarix.app.util.xstream.converter.impl;

import com.sylarix.app.util.xstream.converter.BaseConverterBean;
import com.sylarix.app.util.xstream.converter.BeanConverter;
import com.sylarix.app.util.xstream.converter.XMLConverter;

/**
 * 转换器工厂：取得绑定了待转换内容的转换器
 */
public class ConverterFactory {

	/**
	 * XML -> JavaBean 的转换器
	 * @param xml XML字符串
	 */
	public static BeanConverter getXMLToBeanConverterInstance(String xml) {
		return new XMLToBeanConverter(xml);
	}

	/**
	 * JavaBean -> XML 的转换器
	 * @param obj JavaBean对象实例
	 */
	public static XMLConverter getBeanToXMLConverterInstance(BaseConverterBean obj) {
		return new BeanToXMLConverter(obj);
	}
}
