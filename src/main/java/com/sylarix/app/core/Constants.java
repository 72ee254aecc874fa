/*
 * Holds shared string constants for the theme name, file paths, the session key, the admin role,
 * dynamic data source naming and database type names. FILE_SEP and USER_HOME are read from JVM
 * system properties when the class loads, so USER_HOME always ends with the separator; on a Unix
 * home of /home/u it becomes /home/u/.
 */
package com.sylarix.app.core;

/**
 * 本程序使用的常量
 * 
 */
public class Constants {
    // 默认主题
    public static final String DEFAULT_THEME = "default";

    // 文件分割符
    public static final String FILE_SEP = System.getProperty("file.separator");

    // 用户文件夹
    public static final String USER_HOME = System.getProperty("user.home") + FILE_SEP;

    // 用户持久化对象关键字
    public static final String CONFIG = "appConfig";

    // 管理员角色
    public static final String ADMIN_ROLE = "ROLE_ADMIN";

    /**
     * 动态数据源bean名称
     */
    public static final String DTCONFIG_NAMEKEY = "_dtConfig_";
    //多数据源实例标记
    public static final String DTCONFIG_MULTIFLAG = "_MULTI.";
    //数据库类型
    public static final String DBTYPE_SQLSERVER = "sqlserver";
    public static final String DBTYPE_MYSQL ="mysql";
    public static final String DBTYPE_ORACLE="oracle";
    public static final String DBTYPE_DB2="db2";

    /**
     * 商业智能-->扩展列列表放在session中的key值
     */
    public static final String BI_EXTENDCOLUMNLISTMAP = "_bi_extendColumnListMap_";
}
