/*
 * Wraps the Ehcache region named appCache with key-based put and get, each of which only logs an
 * error when the region is absent. It also splits the configured list of init-cache names.
 */
package com.sylarix.app.cache;

import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.StringUtil;

import java.util.List;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基础缓存类
 */
public class BaseCache {
	
	protected final transient Log log = LogFactory.getLog(getClass());
	/**
	 * CacheManager.create returns a shared singleton, so every instance uses the same region;
	 * getEhcache gives null when appCache is not configured.
	 */
	protected CacheManager ehCache = CacheManager.create();    
	protected Ehcache cache = ehCache.getEhcache("appCache");
	
	
	/**
	 * Static and shared across instances; AppCache replaces it at the start of each initAllCache.
	 */
	public static List<CacheVo> cacheList;
	
	
	
	/**
	 * 获取配置的、需要初始化的缓存类型
	 * 
	 * @return
	 */
	public String[] getInitCacheArr() {
		// A null setting yields an empty array, so no optional caches load.
		String[] initCacheArr = new String[0];
		String initCache = PropertiesUtil.INITCACHE;
		if(initCache != null){
			initCacheArr = StringUtil.splitString(initCache,",");
		}
		return initCacheArr;
	}
	
	
	
	/**
	 * 根据key缓存数据
	 */
	public void put(String cacheType,Object data) {
	  if(cache!=null){
		  Element element = new Element(cacheType, data);    
		  cache.put(element); 
	  }else{
		  log.error("缓存数据发现错误");
	  }
	  
	}
	
	/**
	 * 根据key获取缓存数据
	 */
	public Object get(String cacheType) {
		Object data = null;
	  if(cache!=null){
	    Element element = cache.get(cacheType);   
	    if(element!=null){ 
	    	data = element.getValue();
	    }  
	  }else{
		  log.error("从缓存获取数据发现错误");
	  }
	  return data;
	}
	
	/**
	 * 返回特定的对象类型的缓存数据
	 */
	public <T> T get(Class clazz, String cacheType) {
		T data = null;
		if (cache != null) {
			Element element = this.cache.get(cacheType);
			if (element != null) {
				// Unchecked cast: a wrong T fails only where the caller uses the value.
				data = (T) element.getValue();
			}
		} else {
			this.log.error("从缓存获取数据发现错误");
		}
		return data;
	}
}
