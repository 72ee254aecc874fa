package com.sylarix.app.util.xstream.converter;

/**
 * 所有Converter 相关接口必须实现此接口.
 * <br/><br/>
 * 
 * 转换器主要有两种类型:
 * <br/>XML -> JavaBean
 * <br/>com.sylarix.app.util.xstream.converter.BeanConverter
 * <br/><br/>
 * JavaBean -> XML
 * <br/>com.sylarix.app.util.xstream.converter.XMLConverter
 */
public interface Converter
{
}
