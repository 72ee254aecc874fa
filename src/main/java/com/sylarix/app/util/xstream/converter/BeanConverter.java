package com.sylarix.app.util.xstream.converter;

import com.thoughtworks.xstream.XStream;

/**
 * 具有XML到JavaBean转换操作的类,必须要实现此接口
 */
public interface BeanConverter extends Converter{
	/**
	 * XML字符串转换成JavaBean
	 * @param xstream	XStream实例
	 * @param clazz		JavaBean 的 Class
	 * @param replaceConv 是否回转换xml的特殊字符
	 * @return JavaBean对象实例
	 */
    BaseConverterBean stringToBean(XStream xstream, Class clazz, boolean replaceConv);
}
