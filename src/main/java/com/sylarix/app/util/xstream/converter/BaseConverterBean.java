package com.sylarix.app.util.xstream.converter;

/**
 * XML与JavaBean的转换操作都需要继承此接口
 * <br/>转换的 JavaBean 必须为继承了此接口的类
 * <br/><br/>
 * 转换实现类： com.sylarix.app.util.xstream.converter.impl.ConverterFactory
 */
public interface BaseConverterBean {
}
