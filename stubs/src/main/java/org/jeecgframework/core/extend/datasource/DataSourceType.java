/*
 * Stand-in for the framework's DataSourceType (org.jeecgframework): the names of the data
 * sources the program declares itself; dataSource_jeecg is the bean of the program's own database.
 */
package org.jeecgframework.core.extend.datasource;

public enum DataSourceType {
	dataSource_jeecg
}
