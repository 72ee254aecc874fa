/*
 * Reads pool settings from the ep_sys_dds table once the application context has refreshed, and
 * defines and registers one Druid pool bean per row. It then hands those pools, plus the existing
 * default data source, to the injected DynamicDataSource. The container must set the context,
 * JdbcTemplate and DynamicDataSource before the refresh event arrives, because onApplicationEvent
 * calls regDynamicBean, which runs parsePropertiesFile and then addSourceBeanToApp. The static
 * isStart flag lets the event path run at most once per loaded class.
 */
package com.sylarix.app.core.extend.datasource;

import com.sylarix.app.cache.AppCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jeecgframework.core.extend.datasource.DataSourceType;
import org.jeecgframework.core.extend.datasource.DynamicDataSource;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * desc   :从数据库读取数据源配置，动态创建数据源bean并注册
 */
public class DynamicCreateDataSourceBean implements ApplicationContextAware, ApplicationListener {
 private Log log = LogFactory.getLog(getClass());
    private ConfigurableApplicationContext app;
	private JdbcTemplate jdbcTemplate;
    private DynamicDataSource dataSource;

    /**
     * 保存当前所在的ApplicationContext
     * @param app 当前的ApplicationContext
     */
    @Override
    public void setApplicationContext(ApplicationContext app) throws BeansException {
        this.app = (ConfigurableApplicationContext) app;
    }
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }
    public void setDataSource(DynamicDataSource dataSource) {
        this.dataSource = dataSource;
    }
    /**
     * Static, and set before any work is done, so only the first ContextRefreshedEvent this class
     * sees is acted on.
     */
    private static boolean isStart = false;
	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if(event instanceof ContextRefreshedEvent) {
			try {
				if(!isStart){
					isStart = true;
					// If ddsInitOpen is false at that first refresh, isStart is already true, so a
					// later refresh never registers the pools.
					if(AppCache.ddsInitOpen == true){
						regDynamicBean();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}  
	public void regDynamicBean() throws IOException {	
        Map<String,DataSourceInfo> mapCustom = parsePropertiesFile();
        // An empty table leaves the DynamicDataSource's targets as they were.
        if(mapCustom.size() > 0) {
        	addSourceBeanToApp(mapCustom);
        }
    }
    
    public Map<String,DataSourceInfo> parsePropertiesFile() throws IOException {
    	Map<String,DataSourceInfo> mds =   new HashMap<String,DataSourceInfo>();
       //从数据库读取配置
       String sql = "select * from ep_sys_dds ";
       // Each row becomes a DataSourceInfo through setters matched to the column names.
       List<DataSourceInfo> list =  jdbcTemplate.query(sql, new BeanPropertyRowMapper(DataSourceInfo.class));
       Iterator<DataSourceInfo> iterator = list.iterator();
       while (iterator.hasNext()) {
    	   DataSourceInfo dsi = iterator.next();
    	   // A repeated dbkey overwrites the earlier row, and HashMap order decides the order in
    	   // which beans are registered.
    	   mds.put(dsi.getDbkey(),dsi);
       }        	   
              
         return mds;
    }
    /**
     * 此方法核心功能是根据配置组装新的DruidDataSource
     * @param mapCustom
     */
    public void addSourceBeanToApp(Map<String, DataSourceInfo> mapCustom) {
        DefaultListableBeanFactory acf = (DefaultListableBeanFactory) app.getAutowireCapableBeanFactory();
        String DATASOURCE_BEAN_CLASS = "com.alibaba.druid.pool.DruidDataSource";
        //将原有的默认数据源也转到动态添加的bean数据里
        Map<String, Object> targetDataSources = new LinkedHashMap<String, Object>();
        // setTargetDataSources below replaces the whole map, so the default bean is put in first,
        // under its own bean name, to stay routable.
        targetDataSources.put(DataSourceType.dataSource_jeecg.toString(),app.getBean(DataSourceType.dataSource_jeecg.toString()));
        Iterator<String> iter = mapCustom.keySet().iterator();
        while (iter.hasNext()) {
        	String beanKey = iter.next();
        	DataSourceInfo dsi = mapCustom.get(beanKey);
  			//动态创建数据源
			BeanDefinitionBuilder bdb = BeanDefinitionBuilder.rootBeanDefinition(DATASOURCE_BEAN_CLASS);
            // Only sets an attribute on the definition; the bean's name comes from the
            // registerBeanDefinition call.
            bdb.getBeanDefinition().setAttribute("id", beanKey);
            bdb.addPropertyValue("url", dsi.getUrl());
            bdb.addPropertyValue("username", dsi.getDbuser());
            bdb.addPropertyValue("password", dsi.getDbpassword());

            // defaultString replaces only null, so a null initialsize becomes "0" while "" passes
            // through unchanged. Spring converts these strings to the pool's property types when
            // getBean creates the bean.
            bdb.addPropertyValue("initialSize", StringUtils.defaultString(dsi.getInitialsize(), "0"));
            bdb.addPropertyValue("maxActive", StringUtils.defaultString(dsi.getMaxactive(), "20"));
            bdb.addPropertyValue("minIdle", StringUtils.defaultString(dsi.getMinidle(), "0"));
            bdb.addPropertyValue("maxWait", StringUtils.defaultString(dsi.getMaxwait(), "60000"));
            bdb.addPropertyValue("validationQuery", StringUtils.defaultString(dsi.getValidationquery(), "SELECT 1"));
            bdb.addPropertyValue("testOnBorrow", StringUtils.defaultString(dsi.getTestonborrow(), "false"));
            bdb.addPropertyValue("testOnReturn", StringUtils.defaultString(dsi.getTestonreturn(), "false"));
            bdb.addPropertyValue("testWhileIdle", StringUtils.defaultString(dsi.getTestwhileidle(), "true"));
            acf.registerBeanDefinition(beanKey, bdb.getBeanDefinition());

            // getBean creates the pool now, so the map holds the instance rather than its name.
            targetDataSources.put(beanKey, app.getBean(beanKey));
        }
        dataSource.setTargetDataSources(targetDataSources);
        // Called after the new map is set, so the data source processes the new targets.
        dataSource.afterPropertiesSet();
    }
}
