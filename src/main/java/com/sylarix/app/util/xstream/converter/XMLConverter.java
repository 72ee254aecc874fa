package com.sylarix.app.util.xstream.converter;

import com.thoughtworks.xstream.XStream;

/**
 * 具有JavaBean到XML转换操作的类,必须要实现此接口 
 */
public interface XMLConverter extends Converter{
	/**
	 * JavaBean转换成 XML字符串
	 * @param xstream	XStream 实例
	 * @param clazz	JavaBean的 Class
	 * @param indent	是否格式化xml
	 * @return JavaBean 对应的 XML字符串
	 */
    String toXml(XStream xstream, Class clazz, boolean indent);
}
