/*
 * Stand-in for the framework's DynamicDataSource (org.jeecgframework): a routing data source
 * whose targets are set by DynamicCreateDataSourceBean; every lookup goes to the default target
 * (the bean dataSource_jeecg), the other targets are reached by their own beans.
 */
package org.jeecgframework.core.extend.datasource;

import java.util.Map;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		// Always null in this stub, unlike the framework's, which routes by the DataSourceType set
		// for the current thread.
		return null;
	}

	/** the targets by name (the callers hand in a map keyed by bean name) */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setTargetDataSources(Map targetDataSources) {
		super.setTargetDataSources(targetDataSources);
	}
}
