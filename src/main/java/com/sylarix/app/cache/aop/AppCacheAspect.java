/*
 * Around advice for methods carrying the Cache annotation. It builds a key from the target class,
 * method name and JSON-serialized arguments, returns the value stored under that key in AppCache
 * when present, and otherwise runs the method and stores a non-null result. Each stored result
 * also gets a description in AppCache.cacheList, taking its name, type and note from the
 * annotation's attributes when they are set. The annotation is read by finding the matching public
 * method on the target's class.
 */
package com.sylarix.app.cache.aop;

import com.alibaba.fastjson.JSON;
import com.sylarix.app.cache.AppCache;
import com.sylarix.app.cache.CacheVo;
import com.sylarix.app.cache.annotation.Cache;
import com.sylarix.app.util.StringUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class AppCacheAspect {

	protected final transient Log log = LogFactory.getLog(getClass());

	@Autowired
	private AppCache appCache;

	@Pointcut("@annotation(com.sylarix.app.cache.annotation.Cache)")
	public void simplePointcut() {
	}

	@AfterReturning(pointcut = "simplePointcut()")
	public void simpleAdvice() {
	}

	@Around("simplePointcut()")
	public Object aroundCalls(final ProceedingJoinPoint joinPoint) throws Throwable {

		// Class.toString gives "class " plus the full name, and this becomes the key's prefix.
		String targetName = joinPoint.getTarget().getClass().toString();
		String methodName = joinPoint.getSignature().getName();
		Object[] arguments = joinPoint.getArgs();
		// Only public methods are searched. An overload is chosen by name and the declared
		// parameter types of the called method's signature.
		Method[] methods = joinPoint.getTarget().getClass().getMethods();
		Cache cacheAnno = null;

		for (Method m : methods) {

			if (m.getName().equals(methodName)) {

				Class[] paramTypes = m.getParameterTypes();

				// Overloads with a different parameter count are skipped without comparing types.
				if ((paramTypes != null) && (paramTypes.length != arguments.length)) {
					continue;
				} else {
					boolean argsMatch = true;

					for (int j = 0; j < paramTypes.length; j++) {

						// The declared types, not the runtime argument classes, so null
						// arguments, interfaces, supertypes and primitives match too.
						if (paramTypes[j] != ((MethodSignature) joinPoint.getSignature()).getParameterTypes()[j]) {
							argsMatch = false;
							break;
						}
					}
					if (argsMatch) {
						cacheAnno = m.getAnnotation(Cache.class);
						break;
					}
				}
			}
		}
		// If no public method matches, null is returned and the target method is never run.
		if (cacheAnno == null) {
			return null;
		}
		String cacheKey = getCacheKey(targetName, methodName, arguments);
		Object result = appCache.get(cacheKey);
		// A missing or null value counts as a miss, so a method that returns null runs on every
		// call and its result is never stored.
		if (result == null) {
			// 执行被代理的方法
			if ((arguments == null) || (arguments.length == 0)) {
				result = joinPoint.proceed();
			} else {
				result = joinPoint.proceed(arguments);
			}
			if (result != null) {
				appCache.put(cacheKey, result);
				CacheVo c = new CacheVo();
				// 优先取配置的名称
				if (!StringUtil.isEmpty(cacheAnno.value())) {
					// From here on cacheKey is only the display name; the value was already stored
					// under the generated key.
					cacheKey = cacheAnno.value();
				}
				c.setName(cacheKey);
				if (!StringUtil.isEmpty(cacheAnno.type())) {
					c.setType(cacheAnno.type());
				} else {
					c.setType(result.getClass().toString());
				}
				if (!StringUtil.isEmpty(cacheAnno.note())) {
					c.setNote(cacheAnno.note());
				} else {
					String note = "";
					if ((result instanceof String)) {
						String s = result.toString();
						// Long string results are cut to their first 100 characters for the note.
						if (s.length() > 100) {
							s = s.substring(0, 100);
						}
						note = "缓存内容：" + s;
					} else if ((result instanceof Map)) {
						@SuppressWarnings("rawtypes")
						Map map = (Map) result;
						note = "共缓存数据" + map.size() + "个";
					} else if ((result instanceof List)) {
						List<?> dataList = (List) result;
						note = "共缓存数据" + dataList.size() + "个";
					}

					c.setNote("缓存方法为：" + methodName + "，" + note);
				}
				// Removing c before adding it moves an equal entry to the end instead of
				// duplicating it.
				AppCache.cacheList.remove(c);
				AppCache.cacheList.add(c);
				log.debug("缓存完成 - 当前可用[" + cacheKey + "]");
			}
		}
		return result;
	}

	/**
	 * For example, target class com.x.Svc, method find and arguments ("a", 3) give: class
	 * com.x.Svc.find."a".3. Arguments that serialize to the same JSON share one entry.
	 */
	private String getCacheKey(String targetName, String methodName, Object[] arguments) {
		StringBuffer sb = new StringBuffer();
		sb.append(targetName).append(".").append(methodName);
		if ((arguments != null) && (arguments.length != 0)) {
			for (int i = 0; i < arguments.length; i++) {
				sb.append(".").append(JSON.toJSONString(arguments[i]));
			}
		}
		return sb.toString();
	}

	private String getClassName(String name) {
		if ("int".equals(name)) {
			name = "Integer";
		}
		if ("boolean".equals(name)) {
			name = "Boolean";
		}
		if ("double".equals(name)) {
			name = "Double";
		}
		if ("float".equals(name)) {
			name = "Float";
		}
		return name;
	}
}
