/*
 * Declares the data-access service contract, extending CommonService, for raw SQL and HQL queries,
 * updates, counts and paged fetches, plus builders that wrap results in DataGrid, MmGrid or
 * DataTable objects. Most operations come as overload chains where the shorter forms leave out
 * parameters, a field set, a target class, an asEntity flag or an existing grid. The JdbcTemplate,
 * NamedParameterJdbcTemplate and AppCommonDao getters let callers reach lower-level access through
 * the same service.
 */
package com.sylarix.app.common.service;

import com.sylarix.app.common.dao.AppCommonDao;
import com.sylarix.app.tag.vo.DataTable;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.vo.sys.MmGrid;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jeecgframework.core.common.service.CommonService;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public interface AppCommonService extends CommonService{
	
	/**
	 * Returns a String with no target class, unlike the generic forms below.
	 */
	public String queryForObject(String sql);
	
	/**
	 * T is not tied to the raw Class argument, so it is inferred from the caller's assignment, and
	 * a mismatch shows up as a ClassCastException at the call site.
	 */
	public <T>T queryForObject(String sql,Class entityClass);
	
	public <T>T queryForObject(String sql,Class entityClass,Object... params);
	
	/**
	 * Differs from executeHql only by taking no parameter map.
	 */
	public int executeHql2(String hql);
	
	public int executeHql(String hql, Map<String,Object> params);
	
	public List<Map> findBySql(String sql);
	
	public List<Map> findBySql(String sql, int page, int rows);
	
	public List<Map> findBySql(String sql,Map<String,Object> params);
	
	public List<Map> findBySql(String sql,Map<String,Object> params,int page, int rows);
	
	public int executeSql(String sql);
	
	/**
	 * The map-taking SQL update carries the 2 suffix, while the map-taking HQL update at 30 has
	 * none, so the suffixes do not mean the same thing in the two families.
	 */
	public int executeSql2(String sql,Map<String,Object> paramsMap);
	
	/**
	 * Returns Object, so callers must cast or convert it, whereas the HQL count methods return
	 * Long.
	 */
	public Object countBySql(String sql);
	
	public Object countBySql(String sql, Map<String, Object> params);
	
	public Long count(String hql,Map<String,Object> params);
	
	public Long count(String hql);
	
	public <T> List<T> find(String hql,Map<String,Object> params,int page, int rows);
	
	public <T> List<T> find(String hql,int page, int rows);
	
	/**
	 * Unlike the raw-Class queries, Class<T> binds the return type to the argument, so the
	 * compiler checks it.
	 */
	public <T> T getById(Class<T> clz, Serializable id);
	
	public <T> T getByHql(String hql);
	
	public <T> T fetch(String hql);
	
	/**
	 * A call with only an hql string picks the one-argument fetch, because Java chooses a
	 * non-varargs overload before a varargs one.
	 */
	public <T> T fetch(String hql, Object... params);
	
	public <T> List<T> find(String query);
	
	public <T> List<T> findByParams(String query, Object... params);
	
	public <T> List<T> find(String query, Map<String,Object> params);
	
	/**
	 * This getter and the next one hand out the underlying Spring templates for queries that these
	 * methods do not cover.
	 */
	public JdbcTemplate getJdbcTemplate();
	
	public NamedParameterJdbcTemplate getNamedParameterJdbcTemplate();
	
	public AppCommonDao getAppCommonDao();
	/**
	 * 获取序列号
	 * */
	public String nextSeq(String nameEn);
	public String nextSeq(String nameEn,boolean seqCache);
	
	//测试
	public void test();
	
	public <T> T fetchBySql(String sql);
	
	public <T> T fetchBySql(String sql,Class clazz);
	
	public <T> T fetchBySql(String sql,Class clazz,boolean asEntity);
	/**
	 * Fullest fetchBySql form; the three shorter forms drop params, asEntity and clazz in turn.
	 */
	public <T> T fetchBySql(String sql, Map<String, Object> params,Class clazz,boolean asEntity);
	
	public DataGrid getDataGrid(String sql);
	public DataGrid getDataGrid(String sql, Map<String, Object> params);
	/**
	 * In this family the Class comes first, while getDataGridBySql takes it after the fields set.
	 */
	public DataGrid getDataGrid(Class clazz, String sql);
	public DataGrid getDataGrid(Class clazz, String sql, Map<String, Object> params);
	
	public <T> List<T> getListBySql(String sql);
	public <T> List<T> getListBySql(String sql,Class clazz);
	public <T> List<T> getListBySql(String sql,Class clazz, boolean asEntity);
	public <T> List<T> getListBySql(String sql, Map<String, Object> params);
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,Set<String> fields);
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,Set<String> fields, Class clazz);
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,Set<String> fields, Class clazz, boolean asEntity);
	/**
	 * Fullest getListBySql form; it also takes a DataGrid yet still returns a List.
	 */
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,Set<String> fields, Class clazz, boolean asEntity,DataGrid dg);
	
	public DataGrid getDataGridBySql(String sql);
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params);
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,Set<String> fields);
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,Set<String> fields, Class clazz);
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,Set<String> fields, Class clazz,boolean asEntity);
	/**
	 * Fullest getDataGridBySql form, taking an existing DataGrid as well as fields, clazz and
	 * asEntity.
	 */
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,Set<String> fields, Class clazz,boolean asEntity,DataGrid dg);
	
	/**
	 * 分页查询
	 * 
	 * @param hql
	 *            查询语句
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页显示的结果数
	 * @return List
	 */
	public <T> List<T> getPaginationListByHql(String hql, int page,
											  int limit);
	/**
	 * 分页查询
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询参数
	 * @param page
	 *            第几页
	 * @param limit
	 *            每页显示的结果数
	 * @return List
	 */
	public <T> List<T> getPaginationListByHql(String hql,
											  Map<String, Object> params, int page, int limit);
	
	/**
	 * Each MmGrid method takes an MmGrid alongside the query and returns an MmGrid.
	 */
	public MmGrid getMmGridByHql(String hql, MmGrid mg);
	public MmGrid getMmGridByHql(String hql, Map<String, Object> params, MmGrid mg);
	public MmGrid getMmGridBySql(String sql, MmGrid mg);	
	public MmGrid getMmGridBySql(String sql, Map<String, Object> params,MmGrid mg);
	public MmGrid getMmGridBySql(String sql, Set<String> fields,MmGrid mg);
	public MmGrid getMmGridBySql(String sql, Map<String, Object> params,Set<String> fields, MmGrid mg);
	
	public MmGrid getMmGridBySql(Class clazz,String sql, MmGrid mg);	
	public MmGrid getMmGridBySql(Class clazz,String sql, Map<String, Object> params,MmGrid mg);
	public MmGrid getMmGridBySql(Class clazz,String sql, Set<String> fields,MmGrid mg);
	public MmGrid getMmGridBySql(Class clazz,String sql, Map<String, Object> params,Set<String> fields, MmGrid mg);
	/**
	 * Returns a single String for the given user.
	 */
	public String getUserRole(TSUser user);
	
	/**
	 * params is a plain array rather than varargs, so callers build an Object[]; these methods
	 * take start and limit, while findBySql takes page and rows.
	 */
	public List<Map<String, Object>> queryPage(String sql, Object[] params,int start, int limit);
	
	public List<Map<String, Object>> queryPage(String sql,int start, int limit);
	
	/**
	 * RowMapper<T> fixes the element type, so this list is typed by the compiler.
	 */
	public <T> List<T> queryPage(String sql, int start, int limit, RowMapper<T> rowMapper);
	
	public <T> DataTable getDataTableByHql(String hql);
	public DataTable getDataTableByHql(String hql,Map<String,Object> params);
	/**
	 * Like the fullest SQL form at 171, it accepts an existing DataTable together with the query.
	 */
	public DataTable getDataTableByHql(String hql,Map<String,Object> params,DataTable dt);

	public DataTable getDataTableBySql(String sql,Map<String,Object> params);

	public DataTable getDataTableBySql(String sql);
	
	public DataTable getDataTableBySql(Class cla,String sql);
	public DataTable getDataTableBySql(Class cla,String sql,Map<String,Object> params);
	public DataTable getDataTableBySql(Class cla,String sql,Map<String,Object> params,Set<String> fields);
	public DataTable getDataTableBySql(Class cla,String sql,Map<String,Object> params,Set<String> fields, DataTable dt);
}
