/*
 * Runtime marker for methods whose non-null result is cached by AppCacheAspect; value, type and
 * note override the listed name, type and note.
 */
package com.sylarix.app.cache.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注需要缓存返回结果的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface Cache {
	
	String value() default "";
	String type() default "";
	String note() default "";
}
