/*
 * Reflection helpers that collect instance fields up the class chain, then read or copy their
 * values; both public methods go through getAllFields, so field order and filtering match.
 */
package com.sylarix.app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 反射工具类
 */
public class ReflectUtil {

	/**
	 * 取得对象所有字段（含父类，父类在前，按声明顺序，不含静态字段）的 字段名 -> 值文本，值为 null 时为 null
	 */
	public static Map<String, String> getAllFieldAndDataMap(Object obj) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Field f : getAllFields(obj.getClass())) {
			Object v = getFieldValue(f, obj);
			map.put(f.getName(), v == null ? null : v.toString());
		}
		return map;
	}

	/**
	 * 把 src 的所有字段值（含父类，不含静态和 final 字段）复制到 dest（浅复制，dest 应为同类对象）
	 */
	public static void copy(Object src, Object dest) {
		for (Field f : getAllFields(src.getClass())) {
			// Fields declared in classes that dest is not an instance of are skipped, so dest may
			// be a superclass object and receive only the shared fields; values are assigned as
			// is, so referenced objects end up shared.
			if (Modifier.isFinal(f.getModifiers()) || !f.getDeclaringClass().isInstance(dest)) {
				continue;
			}
			try {
				f.set(dest, getFieldValue(f, src));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 取得类及其父类的非静态字段（父类在前，按声明顺序），并设为可访问
	 */
	private static List<Field> getAllFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field f : c.getDeclaredFields()) {
				// Static and synthetic fields are left out; setAccessible lets private fields be
				// read and written.
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
					f.setAccessible(true);
					own.add(f);
				}
			}
			// Inserting each class's fields at the front puts superclasses first: for B extends A,
			// the list goes from B's fields to A's fields followed by B's.
			list.addAll(0, own);
		}
		return list;
	}

	private static Object getFieldValue(Field f, Object obj) {
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
