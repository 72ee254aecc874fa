package com.sylarix.app.util.xstream.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 申明CDATA的注解,添加到需要CDATA的字段上
 * 字段的 XStreamAlias值会作为CDATA所在的xml的标签名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XStreamCDATA {
	/**
	 * 指定CDATA所在的xml节点的标签名
	 * @return 标签名
	 */
    public String value() default "";
}
