/*
 * Fills a shared Ehcache region and static fields with startup data once Spring has injected this
 * bean's dependencies, and can clear and rebuild them on demand. Basic values (server type, login
 * security settings, database type, data source) are loaded first on every run. The configured
 * init-cache list then decides which of the system-parameter map, the dynamic data source flag and
 * the other-cache hook also run. Static fields let code without the bean read these values, and
 * cacheList collects descriptions of what was loaded. refreshAllCache re-reads properties, clears
 * the region, then reloads.
 */
package com.sylarix.app.cache;

import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.lic.License;
import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.web.system.entity.sys.EpSysParameterEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 基础数据缓存提供类
 */
@Component
public class AppCache extends BaseCache implements InitializingBean {
	
	@Autowired
	private DataSource dataSource;
	
	@Autowired
	private AppCommonService appCommonService;
	
	/**
	 * Static copies, readable without the bean. serverType, the login security fields, dbType and
	 * ds are set on every initAllCache. sysParameterMap and ddsInitOpen are set only when their
	 * init-cache name is configured, and ddsInitOpen is never set back to false here.
	 */
	public static String serverType;
	public static Boolean loginSecurityOpen;
	public static String loginSecurityType;
	public static String dbType;
	public static DataSource ds ;
	public static License license;
	public static Map<String,Object> sysParameterMap;
	public static Boolean ddsInitOpen = false;
	
	
	/**
	 * 用于服务器启动时初始化数据缓存
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		initAllCache();
	}
	
	/**
	 * 初始化所有项目需要用到的基础缓存信息
	 * @throws Exception
	 */
	public void initAllCache() throws Exception{
		log.debug("AppCache initiallizing ...");
		// Resetting the list also drops descriptions that AppCacheAspect added; each reappears
		// only on that method's next cache miss.
		cacheList = new ArrayList<CacheVo>();
		
		//初始化基础数据并缓存
		serverTypeCache();
		loginSecurityCache();
		dbTypeCache();
		dataSourceCache();
		
		// Names are matched exactly and run in configured order; blank and unknown names are
		// skipped. For example, "sysParameter,otherCache" runs sysParameterMapCache and then
		// otherCache.
		String[] initCacheArr = this.getInitCacheArr();
		for(int i=0;i<initCacheArr.length;i++){
			String initCache = initCacheArr[i];
			if(StringUtil.isEmpty(initCache)){
				continue;
			}
			if(CacheTypes.SYSPARAMETERMAP.equals(initCache)){
				sysParameterMapCache();
			}else if(CacheTypes.DDS.equals(initCache)){
				dynamicCreateDataSource();
			}else if(CacheTypes.OTHERCACHE.equals(initCache)){
				otherCache();
			}
		}
		log.debug("AppCache initialization complete[OK]");
	}
	
	/**
	 * 移除所缓存信息
	 */
	public void removeAllCache() throws Exception{
		
		if (license != null) {
			license = null;
		}
		if(cache != null){
			// Empties every element in the region, including results stored by AppCacheAspect; the
			// static fields keep their values until initAllCache overwrites them.
			cache.removeAll();
		}else{
			log.error("移除缓存数据发现错误");
		}
	}
	/**
	 * 移除所缓存信息
	 */
	public void remove(Object key) throws Exception{
		
		if(cache != null){
			cache.remove(key);
		}else{
			log.error("移除缓存数据发现错误");
		}
	}
	/**
	 * 移除所缓存信息
	 */
	public void remove(Serializable key) throws Exception{
		
		if(cache != null){
			cache.remove(key);
		}else{
			log.error("移除缓存数据发现错误");
		}
	}
	
	/**
	 * 刷新所有缓存
	 * @throws Exception
	 */
	public void refreshAllCache() throws Exception {
		//初始化系统参数
		PropertiesUtil.init();
		// Properties are re-read first so that the reload below sees current values.
		removeAllCache();
		initAllCache();
	}
	
	
	/**
	 * 缓存服务器类型
	 */
	public void serverTypeCache() {
		// A blank or missing setting falls back to tomcat.
		serverType = PropertiesUtil.getValue("server.type");
		if(StringUtil.isEmpty(serverType)){
			serverType = "tomcat";
		}
		put("serverType",serverType);
		log.debug("服务器类型为：["+serverType+"]，当前可用[serverType]");
	}
	
	
	/**
	 * 缓存登录安全措施相关
	 */
	public void loginSecurityCache() {
		// These two values are kept only in static fields and are not put in the cache.
		loginSecurityOpen = PropertiesUtil.getBooleanValue("login.security.open");
		loginSecurityType = PropertiesUtil.getValue("login.security.type");
		if(StringUtil.isEmpty(loginSecurityType)){
			loginSecurityType = "password";
		}
	}
	
	/**
	 * 缓存数据库类型
	 */
	public void dbTypeCache() {
	
		// Matched by substring in this order, so the first of sqlserver, mysql, oracle and db2
		// that the value contains wins. For example, a value containing mysql gives mysql.
		String jdbcDbType = PropertiesUtil.getValue("dbconfig.properties", "jdbc.dbType");
		if(!StringUtil.isEmpty(jdbcDbType)){
			if(jdbcDbType.contains("sqlserver")){
				dbType="sqlserver";
			}else if(jdbcDbType.contains("mysql")){
				dbType="mysql";
			}else if(jdbcDbType.contains("oracle")){
				dbType="oracle";
			}else if(jdbcDbType.contains("db2")){
				dbType="db2";
			}
		}
		// dbType is static, so when nothing matches it keeps the value from an earlier run and
		// only defaults to sqlserver when still empty.
		if(StringUtil.isEmpty(dbType)){
			dbType = "sqlserver";
		}
		
		put("dbType",dbType);
		log.debug("数据库类型为：["+dbType+"]，当前可用[dbType]");
	}
	
	/**
	 * 获取数据源
	 */
	public void dataSourceCache() {
		
		ds = dataSource;
		log.debug("数据源缓存完成");
	}
	
	/**
	 * 缓存系统配置数据信息
	 */
	public void sysParameterMapCache() {
		 // Loads valid parameters with an empty value, ordered by sort, as group headers. Each
		 // header with non-empty keys is mapped to the rows whose parentKey is the paramKey of the
		 // row with that keys_ value.
		 List<EpSysParameterEntity> pList = appCommonService.find("from EpSysParameterEntity where 1=1 and valide=true and (value is null or value='') order by sort ");
		 sysParameterMap = new HashMap<String, Object>();
		 if(pList != null && pList.size()>0){
			 
			 for(int i=0;i<pList.size();i++){
				 EpSysParameterEntity p = pList.get(i);
				 if(!StringUtil.isEmpty(p.getKeys())){
					 // The column aliases give each row map the keys paramKey, parentKey, keys and
					 // value; the subquery also treats a null valide as valid.
					 String sql = "select paramKey,parentKey,keys_ \"keys\",value_ value from ep_sys_parameter where parentKey=(select paramKey from ep_sys_parameter where (valide is null or valide=1) and keys_=?) order by sort ";
					 List<Map<String, Object>>  tempList = appCommonService.getJdbcTemplate().queryForList(sql, p.getKeys());
					 // A repeated keys value overwrites the earlier list.
					 sysParameterMap.put(p.getKeys(), tempList);
				 }
			 }
		 }
		 // The map is stored even when empty, under the same name that selects this step.
		 put(CacheTypes.SYSPARAMETERMAP,sysParameterMap);
		 log.debug("系统参数缓存完成 - 共缓存系统参数"+sysParameterMap.size()+"个");
		 
		 CacheVo c = new CacheVo();
		 c.setName("sysParameterMap");
		 c.setType("java.util.Map");
		 c.setNote("系统参数缓存Map缓存("+sysParameterMap.size()+")");
		 cacheList.add(c);
	}
	
	/**
	 * 动态数据源信息缓存
	 */
	public void dynamicCreateDataSource() {
		// Only sets the flag; no data source is built in this method.
		ddsInitOpen = Boolean.TRUE ;
		log.debug("动态数据源缓存完成 ");
	}
	
	/**
	 * 缓存其它与本项目业务相关的信息
	 */
	public void otherCache() {
		
	}
	
	
}
