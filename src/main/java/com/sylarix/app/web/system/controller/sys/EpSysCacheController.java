/*
 * Backs an admin page for the application cache. index returns the view, and cacheList writes the
 * static AppCache.cacheList as a grid-shaped JSON map. refresh reloads properties and then every
 * cache, and answers with a single boolean.
 */
package com.sylarix.app.web.system.controller.sys;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.cache.CacheVo;
import com.sylarix.app.common.controller.AppBaseController;
import com.sylarix.app.util.PropertiesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**	
* Title: EpSysCacheController.java
 */
@Controller
@RequestMapping("/epSysCacheController")
public class EpSysCacheController extends AppBaseController{
	@Autowired
	private AppCache appCache;
	
	/**
	 * 预览页面
	 * @return
	 */
	@RequestMapping(params = "index")
	public ModelAndView index() {
		return new ModelAndView("com/sylarix/app/web/system/sys/epSysCacheIndex");
	}
	
	/**
	 * 获取缓存列表
	 */
	@RequestMapping(params = "cacheList")
	public void cacheList() {
		Map<String, Object> dg = new HashMap<String, Object>();
		// The static list is read directly rather than through the injected appCache, and no
		// paging is applied. total is simply the list size, and the whole list goes out as rows.
		List<CacheVo> cList = AppCache.cacheList;
		dg.put("total", cList.size());
		dg.put("rows", cList);
		saveJsonToResponse(dg);
	}
	
	/**
	 * 刷新缓存
	 */
	@RequestMapping(params = "refresh")
	public void refresh() {
		boolean flag = true;
		try {
			// Properties are reloaded before the caches so that caches built from properties see
			// the new values. If either step throws, the rest is skipped and the response body is
			// false.
			PropertiesUtil.init();
			appCache.refreshAllCache();
			log.info("刷新缓存完成");
		} catch (Exception e) {
			flag = false;
			log.error("刷新缓存出错："+e);
			e.printStackTrace();
		}
		saveJsonToResponse(flag);
	}
}
