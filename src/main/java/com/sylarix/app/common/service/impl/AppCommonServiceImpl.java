/*
 * Provides a Spring transactional service whose query, update and sequence methods mostly hand
 * their arguments straight to the injected AppCommonDao, while the paged-holder methods build
 * their results here. The MmGrid and DataTable methods follow one flow. They count the whole
 * result and store the total on the holder. When the query has no ORDER BY of its own, they add
 * one built from the holder's sort input. They then fetch one page and store it on the holder. HQL
 * totals come from loading every matching row and taking the list size, while SQL totals come from
 * a count query. Sort input must pass the regex checks below before it is joined into the query
 * text.
 */
package com.sylarix.app.common.service.impl;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.common.dao.AppCommonDao;
import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.tag.vo.DataTable;
import com.sylarix.app.util.DataTableUtil;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.vo.sys.MmGrid;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jeecgframework.core.common.service.impl.CommonServiceImpl;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("appCommonService")
@Transactional
public class AppCommonServiceImpl extends CommonServiceImpl implements AppCommonService {

	/**
	 * Named after the runtime class through getClass(), so a subclass logs under its own name.
	 */
	protected final Logger log = Logger.getLogger(getClass());

	/**
	 * Matches a bare column or dotted path such as u.name: a letter or underscore, then letters,
	 * digits, underscores or dots. Spaces, quotes, commas and parentheses make it fail.
	 */
	private static final Pattern ORDER_COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");
	/**
	 * Same column form, optionally followed by whitespace and asc or desc in any case. "name DESC"
	 * matches, but "name desc, id" and "name;x" do not.
	 */
	private static final Pattern ORDER_ITEM = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?");

	/**
	 * Case-insensitive test for the direction half of an MmGrid sort value. Anything else,
	 * including null, gives false.
	 */
	private static boolean isOrderDirection(String dir) {
		return "asc".equalsIgnoreCase(dir) || "desc".equalsIgnoreCase(dir);
	}

	/**
	 * Trims each entry, keeps only those matching ORDER_ITEM and joins them with commas, dropping
	 * null or non-matching entries without error. Example: [" id asc", "x;y", "name"] gives "id
	 * asc,name". If no entry is valid the result is an empty string, which callers treat as no
	 * ordering.
	 */
	private static String orderByClause(List<String> orderList) {
		StringBuilder sb = new StringBuilder();
		for (String order : orderList) {
			if (order != null && ORDER_ITEM.matcher(order.trim()).matches()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(order.trim());
			}
		}
		return sb.toString();
	}

	/**
	 * Field-injected by type. The count query in getMmGridBySql uses this template when the
	 * parameter map is null and the named-parameter template otherwise.
	 */
	@Autowired
	protected JdbcTemplate jdbcTemplate;
	@Autowired
	protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	/**
	 * Receives nearly every call of this service, mostly unchanged.
	 */
	@Autowired
	protected AppCommonDao appCommonDao;
	
	@Override
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}
	
	@Override
	public NamedParameterJdbcTemplate getNamedParameterJdbcTemplate() {
		return namedParameterJdbcTemplate;
	}
	
	@Override
	public AppCommonDao getAppCommonDao() {
		return appCommonDao;
	}

	@Override
	public String queryForObject(String sql) {
		return appCommonDao.queryForObject(sql);
	}

	@Override
	public <T> T queryForObject(String sql, Class clazz) {
		return appCommonDao.queryForObject(sql, clazz);
	}

	@Override
	public <T> T queryForObject(String sql, Class clazz, Object... params) {
		return appCommonDao.queryForObject(sql, clazz, params);
	}
	
	@Override
	public int executeHql2(String hql) {
		return appCommonDao.executeHql2(hql);
	}
	
	@Override
	public int executeHql(String hql, Map<String, Object> params) {
		return appCommonDao.executeHql(hql, params);
		
	}
	
	@Override
	public List<Map> findBySql(String sql) {
		return appCommonDao.findBySql(sql);
	}
	
	@Override
	public List<Map> findBySql(String sql, int page, int rows) {
		return appCommonDao.findBySql(sql, page, rows);
	}
	
	@Override
	public List<Map> findBySql(String sql, Map<String, Object> params) {
		return appCommonDao.findBySql(sql, params);
	}
	
	@Override
	public List<Map> findBySql(String sql, Map<String, Object> params, int page, int rows) {
		return appCommonDao.findBySql(sql, params, page, rows);
	}
	
	@Override
	public int executeSql(String sql) {
		return appCommonDao.executeSql(sql);
	}
	
	@Override
	public int executeSql2(String sql, Map<String, Object> params) {
		return appCommonDao.executeSql2(sql, params);
	}
	
	@Override
	public Object countBySql(String sql) {
		return appCommonDao.countBySql(sql);
	}
	
	@Override
	public Object countBySql(String sql, Map<String, Object> params) {
		return appCommonDao.countBySql(sql, params);
	}
	
	@Override
	public Long count(String hql, Map<String, Object> params) {
		return appCommonDao.count(hql, params);
	}
	
	@Override
	public Long count(String hql) {
		return appCommonDao.count(hql);
	}
	
	@Override
	public <T> List<T> find(String hql, Map<String, Object> params, int page, int rows) {
		return appCommonDao.find(hql, params, page, rows);
	}
	
	@Override
	public <T> List<T> find(String hql, int page, int rows) {
		return appCommonDao.find(hql, page, rows);
	}
	
	@Override
	public <T> T getById(Class<T> c, Serializable id) {
		return appCommonDao.getById(c, id);
	}
	
	@Override
	public <T> T getByHql(String hql) {
		return appCommonDao.getByHql(hql);
	}
	
	@Override
	public <T> T fetch(final String hql) {
		return appCommonDao.fetch(hql);
	}
	
	@Override
	public <T> T fetch(final String hql, Object... params) {
		return appCommonDao.fetch(hql, params);
	}
	
	@Override
	public <T> List<T> find(String hql) {
		return appCommonDao.find(hql);
	}
	
	@Override
	public <T> List<T> findByParams(String hql, Object... params) {
		return appCommonDao.findByParams(hql, params);
	}
	
	@Override
	public <T> List<T> find(String hql, Map<String, Object> params) {
		return appCommonDao.find(hql, params);
	}
	
	@Override
	public String nextSeq(String nameEn) {
		return appCommonDao.nextSeq(nameEn);
	}
	
	@Override
	public String nextSeq(String nameEn, boolean seqCache) {
		// Passes null as the middle argument of the DAO's three-argument nextSeq, together with
		// the caller's cache flag.
		return appCommonDao.nextSeq(nameEn, null, seqCache);
	}

	@Override
	public void test() {
		appCommonDao.test();
	}
	
	@Override
	public <T> T fetchBySql(String sql) {
		return appCommonDao.fetchBySql(sql);
	}
	
	@Override
	public <T> T fetchBySql(String sql, Class entityClass) {
		return appCommonDao.fetchBySql(sql, entityClass);
	}
	
	@Override
	public <T> T fetchBySql(String sql, Class entityClass, boolean asEntity) {
		return appCommonDao.fetchBySql(sql, entityClass, asEntity);
	}
	
	@Override
	public <T> T fetchBySql(String sql, Map<String, Object> params, Class entityClass, boolean asEntity) {
		return appCommonDao.fetchBySql(sql, params, entityClass, asEntity);
	}
	
	@Override
	public DataGrid getDataGrid(String sql) {
		// The three shorter getDataGrid overloads fill in null for the missing class or parameter
		// map and all end in the four-argument form, which the DAO handles.
		return this.getDataGrid(null, sql, null);
	}
	
	@Override
	public DataGrid getDataGrid(String sql, Map<String, Object> paramMap)
	{
		return this.getDataGrid(null, sql, paramMap);
	}

	@Override
	public DataGrid getDataGrid(Class clazz, String sql) {
		return this.getDataGrid(clazz, sql, null);
	}

	@Override
	public DataGrid getDataGrid(Class clazz, String sql, Map<String, Object> paramMap) {
		return appCommonDao.getDataGrid(clazz, sql, paramMap);
	}
	
	@Override
	public <T> List<T> getListBySql(String sql) {
		return appCommonDao.getListBySql(sql);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Class entityClass) {
		return appCommonDao.getListBySql(sql, entityClass);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Class entityClass, boolean asEntity) {
		return appCommonDao.getListBySql(sql, entityClass, asEntity);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params) {
		return appCommonDao.getListBySql(sql, params);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params, Set<String> scalarSet) {
		return appCommonDao.getListBySql(sql, params, scalarSet);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params, Set<String> scalarSet, Class entityClass) {
		return appCommonDao.getListBySql(sql, params, scalarSet, entityClass);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params, Set<String> scalarSet, Class entityClass, boolean asEntity) {
		return appCommonDao.getListBySql(sql, params, scalarSet, entityClass, asEntity);
	}

	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params, Set<String> scalarSet, Class entityClass, boolean asEntity, DataGrid dg) {
		return appCommonDao.getListBySql(sql, params, scalarSet, entityClass, asEntity, dg);
	}
	
	@Override
	public DataGrid getDataGridBySql(String sql) {
		return appCommonDao.getDataGridBySql(sql);
	}

	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params) {
		return appCommonDao.getDataGridBySql(sql, params);
	}

	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params, Set<String> scalarSet) {
		return appCommonDao.getDataGridBySql(sql, params, scalarSet);
	}

	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params, Set<String> scalarSet, Class entityClass) {
		return appCommonDao.getDataGridBySql(sql, params, scalarSet, entityClass);
	}

	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params, Set<String> scalarSet, Class entityClass, boolean asEntity) {
		return appCommonDao.getDataGridBySql(sql, params, scalarSet, entityClass, asEntity);
	}

	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params, Set<String> scalarSet, Class entityClass, boolean asEntity, DataGrid dg) {
		return appCommonDao.getDataGridBySql(sql, params, scalarSet, entityClass, asEntity, dg);
	}
	
	/**
	 * hql查询自定义分页对象
	 * @param queryHql	查询Hql
	 * @param page		第几页
	 * @param limit		每页条数
	 * @return
	 */
	@Override
	public <T> List<T> getPaginationListByHql(String queryHql, int page, int limit) {
		return getPaginationListByHql(queryHql, null, page, limit);
	}
	
	@Override
	public <T> List<T> getPaginationListByHql(String queryHql, Map<String, Object> params, int page, int limit) {
		
		// Turns a 1-based page into a zero-based first row. Page 3 with limit 10 gives startRow 20
		// and pageSize 10. The DAO takes pageSize before startRow.
		int pageSize = limit;
		int startRow = (page - 1) * limit;
		List<T> tempList = appCommonDao.getByHql(queryHql, params, pageSize, startRow);
	
		return tempList;
	}
	
	/**
	 * hql查询MmGrid分页对象
	 * @param queryHql	查询Hql
	 * @param mmGrid	查询MmGrid
	 * @return
	 */
	@Override
	public MmGrid getMmGridByHql(String queryHql, MmGrid mmGrid) {
		return getMmGridByHql(queryHql, null, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridByHql(String queryHql, Map<String, Object> params, MmGrid mmGrid) {
		// Only fills the grid when both the query and the grid are non-null; otherwise the grid
		// comes back as given.
		if (queryHql != null && mmGrid != null) {
			int page = mmGrid.getPage();
			int limit = mmGrid.getLimit();
			// 获取总条数
			List tempCountList = appCommonDao.find(queryHql, params);
			long totalCount = tempCountList.size();
			mmGrid.setTotalCount(totalCount);
			// When the requested page starts at or past the end of the rows, paging falls back to
			// page 1. Example: 15 or 20 rows, limit 10, page 3 starts at row 20, so page 1 is used.
			if (totalCount <= limit * (page - 1)) {
				page = 1;
				mmGrid.setPage(page);
			}
			// 排序
			if (!queryHql.toLowerCase().contains("order by")) {
				String sort = mmGrid.getSort();
				if (!StringUtil.isEmpty(sort) && sort.contains(".")) {
					// The sort value is expected as "column.direction" and is split on dots, with
					// exactly two parts required. "name.desc" sorts, but "u.name.desc" gives three
					// parts and is ignored, even though ORDER_COLUMN allows dots.
					String[] sortArr = sort.split("\\.");
					if (sortArr.length == 2 && ORDER_COLUMN.matcher(sortArr[0]).matches() && isOrderDirection(sortArr[1])) {
						String sortConvertInt = mmGrid.getSortConvertInt();
						// When the sort column equals sortConvertInt, the column is wrapped in
						// convert(int, ...). Example: sort "code.asc" with sortConvertInt "code"
						// appends " order by convert(int,code) asc ".
						if (sortConvertInt != null && sortConvertInt.equals(sortArr[0])) {
							queryHql += " order by convert(int," + sortArr[0]
									+ ")" + " " + sortArr[1] + " ";
						} else {
							queryHql += " order by " + sortArr[0] + " " + sortArr[1] + " ";
						}
					}
				}
			}
			// 获取分页list
			List tempList = getPaginationListByHql(queryHql, params, page, limit);
			mmGrid.setItems(tempList);
		}
		return mmGrid;
	}
	
	/**
	 * sql查询自定义分页对象
	 * @param entityClass	实体类
	 * @param querySql		查询Sql
	 * @param params		查询参数
	 * @param scalarSet		字段
	 * @param page			第几页
	 * @param limit			每页条数
	 * @return
	 */
	public List getPaginationListBySql(Class entityClass, String querySql, Map<String, Object> params, Set<String> scalarSet,
			int page, int limit) {
		// Same 1-based page to first-row conversion as the HQL version: page 2, limit 25 gives
		// startRow 25.
		int pageSize = limit;
		int startRow = (page - 1) * limit;
		List tempList = null;
		// With a class, the call goes to getListFromSql with that class; without one, it goes to
		// getSqlMaps. scalarSet and the paging values are passed to both.
		if (entityClass != null) {
			tempList = appCommonDao.getListFromSql(querySql, params, scalarSet, pageSize, startRow, entityClass);
		} else {
			tempList = appCommonDao.getSqlMaps(querySql, params, scalarSet, pageSize, startRow);
		}
		return tempList;
	}
	
	/**
	 * sql查询MmGrid分页对象
	 * @param querySql	待查询sql
	 * @param mmGrid	MmGrid对象
	 * @return
	 */
	@Override
	public MmGrid getMmGridBySql(String querySql, MmGrid mmGrid) {
		return getMmGridBySql(querySql, null, null, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridBySql(String querySql, Map<String, Object> params, MmGrid mmGrid) {
		return getMmGridBySql(querySql, params, null, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridBySql(String querySql, Set<String> scalarSet, MmGrid mmGrid) {
		return getMmGridBySql(querySql, null, scalarSet, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridBySql(String querySql, Map<String, Object> params, Set<String> scalarSet, MmGrid mmGrid) {
		// The overloads without a class pass null for it, so every getMmGridBySql path ends in the
		// five-argument form.
		return getMmGridBySql(null, querySql, params, scalarSet, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridBySql(Class entityClass, String querySql, MmGrid mmGrid) {
		return getMmGridBySql(entityClass, querySql, null, null, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridBySql(Class entityClass, String querySql, Map<String, Object> params, MmGrid mmGrid) {
		return getMmGridBySql(entityClass, querySql, params, null, mmGrid);
	}
	
	@Override
	public MmGrid getMmGridBySql(Class entityClass, String querySql, Set<String> scalarSet, MmGrid mmGrid) {
		return getMmGridBySql(entityClass, querySql, null, scalarSet, mmGrid);
	}
		
	@Override
	public MmGrid getMmGridBySql(Class entityClass, String querySql, Map<String, Object> params, Set<String> scalarSet, MmGrid mmGrid) {
		if (querySql != null && mmGrid != null) {
			int page = mmGrid.getPage();
			int limit = mmGrid.getLimit();
			// 获取总条数
			String countSql = "select count(*) from (" + querySql + ") a ";
			
			// sqlserver 子查询中不允许 order by，截掉后重新闭合子查询
			if ("sqlserver".equals(AppCache.dbType) && countSql.toLowerCase().contains("order by")) {
				// Cuts at the first "order by", found case-insensitively, and puts back the
				// closing ") a ". Example: "select count(*) from (select * from t order by id) a "
				// becomes "select count(*) from (select * from t ) a ".
				countSql = countSql.substring(0, countSql.toLowerCase().indexOf("order by")) + ") a ";
			}

			long total =0;
			// A null map picks the plain JdbcTemplate. Any non-null map, even an empty one, goes
			// through named-parameter binding.
			if(params==null){
				total = jdbcTemplate.queryForLong(countSql);
			}else{
				total = namedParameterJdbcTemplate.queryForLong(countSql, params);
			}
			mmGrid.setTotalCount(total);
			// Same fallback as getMmGridByHql. Example: total 0 with limit 10 and page 4 gives 0
			// <= 30, so page 1 is used and stored on the grid.
			if (total <= limit * (page - 1)) {
				page = 1;
				mmGrid.setPage(page);
			}
			// 获取分页list
			List tempList = getPaginationListBySql(entityClass, querySql, params, scalarSet, page, limit);
			mmGrid.setItems(tempList);
		}
		return mmGrid;
	}
	
	@Override
	public String getUserRole(TSUser user) {
		return appCommonDao.getUserRole(user);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> queryPage(String sql, Object[] args, int start, int limit) {
		// start and limit go to the DAO as given, without the page-to-row conversion used by the
		// paging methods above.
		return appCommonDao.queryPage(sql, args, start, limit);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> queryPage(String sql, int start, int limit) {
		return appCommonDao.queryPage(sql, start, limit);
	}
	
	@Override 
	public <T> List<T> queryPage(String sql, int start, int limit, RowMapper<T> rowMapper) {
		return appCommonDao.queryPage(sql, start, limit, rowMapper);
	}
	
	/**
	 * hql返回datatable
	 */
	@Override
	public <T> DataTable getDataTableByHql(String queryHql) {
		// Each shorter overload passes the holder returned by DataTableUtil.getDataTable() and a
		// null map where none is given.
		return getDataTableByHql(queryHql, null, DataTableUtil.getDataTable());
	}
	
	@Override
	public DataTable getDataTableByHql(String queryHql, Map<String, Object> params) {
		return getDataTableByHql(queryHql, params, DataTableUtil.getDataTable());
	}
	
	@Override
	public DataTable getDataTableByHql(String queryHql, Map<String, Object> params, DataTable dt) {
		if (queryHql != null && dt != null) {
			// As in getMmGridByHql, the count is the size of the full HQL result loaded through
			// find.
			List tempCountList = find(queryHql, params);
			long totalCount = tempCountList.size();
			// Total and filtered counts are set to the same value, because no separate filter is
			// applied here.
			dt.setRecordsTotal(totalCount);
			dt.setRecordsFiltered(totalCount);
			// 排序
			if (!queryHql.toLowerCase().contains("order by")) {
				// The order list is read without a null check, so getOrderList must return a list,
				// possibly empty.
				List<String> orderList = dt.getOrderList();
				if (orderList.size() > 0) {
					// Entries that fail ORDER_ITEM are dropped by orderByClause. If all of them
					// fail, the query gets no ORDER BY.
					String orderBy = orderByClause(orderList);
					if (orderBy.length() > 0) {
						queryHql += " order by " + orderBy;
					}
				}
			}
			// 获取分页list
			List tempList = null;
			// A length above -1 pages the result, using dt.getPage() as the 1-based page. A length
			// of -1 or lower loads the whole result through find.
			if (dt.getLength() > -1) {
				tempList = getPaginationListByHql(queryHql, params, dt.getPage(), dt.getLength());
			} else {
				tempList = find(queryHql, params);
			}
			dt.setData(tempList);
		}
		return dt;
	}
	
	/**
	 * sql返回datatable
	 */
	@Override
	public DataTable getDataTableBySql(String querySql, Map<String, Object> params) {
		return getDataTableBySql(null, querySql, params, null, DataTableUtil.getDataTable());
	}
	@Override
	public DataTable getDataTableBySql(String querySql) {
		return getDataTableBySql(null, querySql, null, null, DataTableUtil.getDataTable());
	}
	
	@Override
	public DataTable getDataTableBySql(Class entityClass, String querySql) {
		return getDataTableBySql(entityClass, querySql, null, null, DataTableUtil.getDataTable());
	}
	
	@Override
	public DataTable getDataTableBySql(Class entityClass, String querySql, Map<String, Object> params) {
		return getDataTableBySql(entityClass, querySql, params, null, DataTableUtil.getDataTable());
	}
	
	@Override
	public DataTable getDataTableBySql(Class entityClass, String querySql, Map<String, Object> params, Set<String> scalarSet) {
		return getDataTableBySql(entityClass, querySql, params, scalarSet, DataTableUtil.getDataTable());
	}
	
	@Override
	public DataTable getDataTableBySql(Class entityClass, String querySql, Map<String, Object> params, Set<String> scalarSet, DataTable dt) {
		
		if (querySql != null && dt != null) {
			
			// Unlike getMmGridBySql, the raw query goes to countBySqlAndReturnLong. On SQL Server,
			// the text from the last "order by" onward is removed without re-wrapping. Example:
			// "select * from t order by id" becomes "select * from t ".
			String countSql = querySql;
			if ("sqlserver".equals(AppCache.dbType) && countSql.toLowerCase().contains("order by")) {
				countSql = countSql.substring(0, countSql.toLowerCase().lastIndexOf("order by"));
			}
			
			long total = appCommonDao.countBySqlAndReturnLong(countSql, params);
			
			dt.setRecordsTotal(total);
			dt.setRecordsFiltered(total);
			// 排序
			if (!querySql.toLowerCase().contains("order by")) {
				List<String> orderList = dt.getOrderList();
				if (orderList.size() > 0) {
					String orderBy = orderByClause(orderList);
					if (orderBy.length() > 0) {
						querySql += " order by " + orderBy;
					}
				}
			}
			// 获取分页list
			List tempList = null;
			if (dt.getLength() > -1) {
				tempList = getPaginationListBySql(entityClass, querySql, params, scalarSet, dt.getPage(), dt.getLength());
			} else {
				// Unpaged path: without a class, row maps come from getSqlMaps. With a class,
				// getListBySql is called with a null scalar set and that class.
				if (entityClass == null) {
					tempList = appCommonDao.getSqlMaps(querySql, params);
				} else {
					tempList = appCommonDao.getListBySql(querySql, params, null, entityClass);
				}
			}
			dt.setData(tempList);
		}
		return dt;
	}
	
}
