/*
 * Stand-in for the framework's JdbcDao (org.jeecgframework), written from this project's
 * callers: wraps a query into the page query of the database type in AppCache.dbType.
 */
package org.jeecgframework.core.common.dao.jdbc;

import com.sylarix.app.cache.AppCache;

public class JdbcDao {

	/** page counts from 1, rows is the page size */
	public static String jeecgCreatePageSql(String sql, int page, int rows) {
		int first = (Math.max(page, 1) - 1) * rows;
		if ("oracle".equals(AppCache.dbType)) {
			return "select * from (select row_.*, rownum rownum_ from (" + sql + ") row_ where rownum <= " + (first + rows)
					+ ") where rownum_ > " + first;
		}
		if ("sqlserver".equals(AppCache.dbType)) {
			return "select * from (select row_number() over (order by (select 0)) rownum_, t.* from (" + sql
					+ ") t) p where rownum_ > " + first + " and rownum_ <= " + (first + rows);
		}
		// Every other dbType, PostgreSQL too, gets MySQL syntax; the framework gives PostgreSQL
		// limit-offset.
		return sql + " limit " + first + "," + rows;
	}
}
