package com.sylarix.app.common.dao;

import com.sylarix.app.vo.easyui.DataGrid;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jeecgframework.core.common.dao.ICommonDao;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/**
 * Adds raw SQL, paging and procedure queries on top of ICommonDao.
 */
public interface AppCommonDao  extends ICommonDao {

	String queryForObject(String sql);

	/**
	 * A call like queryForObject(sql, Foo.class) resolves to this overload, not the varargs one.
	 * Java picks non-varargs matches first, so the class is never bound as a parameter.
	 */
	public <T> T queryForObject(String sql, Class clazz);

	public <T> T queryForObject(String sql, Object... params);

	/**
	 * To pass a class and parameters together, use this form. The two-argument call above binds no
	 * parameters.
	 */
	public <T> T queryForObject(String sql, Class clazz, Object... params);


	//----------------HQL 方法----------------------------------------------------------------------

	public int executeHql2(String queryString);

	public int executeHql(String hql, Map<String, Object> param);
	//----------------END HQL 方法------------------------------------------------------------------

	//----------------SQL 方法----------------------------------------------------------------------


	public List<Map> findBySql(String sql);

	/**
	 * page counts from 1 and rows is the page size; neither is a row offset.
	 */
	public List<Map> findBySql(String sql, int page, int rows);

	public List<Map> findBySql(String sql, Map<String, Object> param);

	public List<Map> findBySql(String sql, Map<String, Object> param, int page, int rows);

	/**
	 * @param sql
	 * @return int 返回影响的行数
	 */
	public int executeSql(String sql);

	/**
	 * @param sql
	 * @param param
	 * @return int 返回影响的行数
	 */
	public int executeSql2(String sql, Map<String, Object> param);

	public Object countBySql(String sql);

	public Object countBySql(String sql, Map<String, Object> params);

	/**
	 * Returns Long, while countBySql returns a plain Object.
	 */
	public Long countBySqlAndReturnLong(String sql);

	public Long countBySqlAndReturnLong(String sql, Map<String, Object> params);

	public Long count(String hql, Map<String, Object> params);

	public Long count(String hql);

	// ----------------END SQL 方法------------------------------------------------------------------

	/**
	 * 获得hql分页数据
	 * @param query
	 * @param params
	 * @param page
	 * @param rows
	 * @return
	 */
	public <T> List<T> find(String query, Map<String, Object> params, int page, int rows);

	/**
	 * page counts from 1. For example, page 3 with 10 rows per page starts at row offset 20 and
	 * reads 10 rows.
	 */
	public <T> List<T> find(String hql, int page, int rows);

	public <T> T getById(Class<T> clazz, Serializable id);

	public <T> T getByHql(String hql);

	public <T> T fetch(String hql);

	public <T> T fetch(String hql, Object... params);

	public <T> List<T> find(String hql, Map<String, Object> params);

	public String getSeqContent(String seqName);

	/**
	 * The nameEn and loginUserUnitCode values are passed through as given.
	 */
	public String nextSeq(String nameEn, String loginUserUnitCode);

	public String nextSeq(String nameEn, String loginUserUnitCode, boolean seqCache);

	public String nextSeq(String nameEn);

	/**
	 * @param hql
	 * @return
	 */
	public List find(String hql);

	public List findByParams(String hql, Object... params);

	/**
	 * 根据hql语句获取List
	 *
	 * @param <T>
	 * @param hql
	 * @return
	 */
	public <T> List<T> getListByHql(String hql);

	//------------sql操作方法------------------------------------------------------------------------------

	public void test();

	/**
	 * @param <T>
	 * @param sql
	 * @return
	 */
	public <T> T fetchBySql(String sql);

	/**
	 * @param sql
	 * @param classz
	 * @return
	 */
	public <T> T fetchBySql(String sql, Class classz);

	/**
	 * @param sql
	 * @param classz
	 * @param asEntity
	 * @return
	 */
	public <T> T fetchBySql(String sql, Class classz, boolean asEntity);

	/**
	 * @param <T>
	 * @param sql
	 * @param params
	 * @param classz
	 * @param asEntity
	 * @return
	 */
	public <T> T fetchBySql(String sql, Map<String, Object> params, Class classz, boolean asEntity);

	/**
	 * @param classz
	 * @param sql
	 * @param params
	 * @return
	 */
	public DataGrid getDataGrid(Class classz, String sql, Map<String, Object> params);

	public <T> List<T> getListBySql(String sql);

	/**
	 * @param <T>
	 * @param sql        查询SQL
	 * @param classz
	 * @return
	 */
	public <T> List<T> getListBySql(String sql, Class classz);

	public <T> List<T> getListBySql(String sql, Class classz, boolean asEntity);

	/**
	 * 根据sql语句查询数据（过滤 属性）
	 *
	 * @param sql   要查询sql，注，使用hibernate默认流程要注意sql只能是要查询字段的前面部分
	 * @param param 参数（注意这里面的参数顺序必须和sql里面的？所在的顺序相同）
	 * @return
	 */
	public <T> List<T> getListBySql(String sql, Map<String, Object> param);

	/**
	 * 根据sql语句查询数据（过滤 属性）
	 *
	 * @param sql      要查询sql，注，使用hibernate默认流程要注意sql只能是要查询字段的前面部分
	 * @param param    参数（注意这里面的参数顺序必须和sql里面的？所在的顺序相同）
	 * @param fieldSet
	 * @return
	 */
	public <T> List<T> getListBySql(String sql, Map<String, Object> param, Set<String> fieldSet);

	/**
	 * Each longer getListBySql overload adds one argument to the one before. A shorter call leaves
	 * the extra arguments to the implementation.
	 */
	public <T> List<T> getListBySql(String sql, Map<String, Object> param, Set<String> fieldSet, Class classz);

	public <T> List<T> getListBySql(String sql, Map<String, Object> param, Set<String> fieldSet, Class classz, boolean asEntity);

	public <T> List<T> getListBySql(String sql, Map<String, Object> param, Set<String> fieldSet, Class classz, boolean asEntity, DataGrid dataGrid);

	public DataGrid getDataGridBySql(String q_sql);

	public DataGrid getDataGridBySql(String q_sql, Map<String, Object> param);

	public DataGrid getDataGridBySql(String q_sql, Map<String, Object> param, Set<String> fieldSet);

	public DataGrid getDataGridBySql(String q_sql, Map<String, Object> param, Set<String> fieldSet, Class classz);

	public DataGrid getDataGridBySql(String q_sql, Map<String, Object> param, Set<String> fieldSet, Class classz, boolean asEntity);

	/**
	 * The DataGrid argument carries paging and sort state into the query.
	 */
	public DataGrid getDataGridBySql(String q_sql, Map<String, Object> param, Set<String> fieldSet, Class classz, boolean asEntity, DataGrid dataGrid);

	public <T> List<T> getByHql(String hql, int pageSize, int startRow);

	public <T> List<T> getByHql(String hql, Map<String, Object> params, int pageSize, int startRow);

	public <T> List<T> getListFromSql(String sql, int pageSize, int startRow);

	/**
	 * The page size comes first, then the zero-based start row, as in the other getListFromSql
	 * overloads.
	 */
	public <T> List<T> getListFromSql(String sql, Map<String, Object> param, int pageSize, int startRow);

	public <T> List<T> getListFromSql(String sql, Map<String, Object> params, int pageSize, int startRow, Class classz);

	public <T> List<T> getListFromSql(String sql, Map<String, Object> params, int pageSize, int startRow, Class classz, boolean asEntity);

	public <T> List<T> getListFromSql(String sql, Set<String> fieldSet, Class classz);

	public <T> List<T> getListFromSql(String sql, Set<String> fieldSet, int pageSize, int startRow, Class classz);

	public <T> List<T> getListFromSql(String sql, Map<String, Object> params, Set<String> fieldSet, int pageSize, int startRow, Class classz);

	/**
	 * Integer rather than int, so callers can pass null for the paging bounds.
	 */
	public <T> List<T> getListFromSql(String sql, Map<String, Object> params, Set<String> fieldSet, Integer pageSize, Integer startRow, Class classz, boolean asEntity);

	/**
	 * 直接返回由map 组成的list 对象 ListT T列表
	 */
	public List<Map<String, Object>> getSqlMaps(String selSql);

	public List<Map<String, Object>> getSqlMaps(String selSql, DataGrid dataGrids);

	public List<Map<String, Object>> getSqlMaps(String sql, Map<String, Object> params);

	public List<Map<String, Object>> getSqlMaps(String sql, Map<String, Object> params, DataGrid dataGrids);

	/**
	 * Paging bounds are boxed here as well, so null can be passed.
	 */
	public List<Map<String, Object>> getSqlMaps(String sql, Map<String, Object> params, Integer pageSize, Integer startRow);

	public List<Map<String, Object>> getSqlMaps(String sql, Map<String, Object> params, Set<String> fieldSet, Integer pageSize, Integer startRow);

	//------------end sql操作方法----------------------------------------------------------------------

	//-----------------存储过程/函数调用  方法------------------------------------------------

	/**
	 * 执行存储过程，返回目标数据
	 *
	 * @param procedureSql 存储过程语句
	 * @param params       参数
	 * @return
	 */
	public List<Object[]> executeProcedureAndReturnListObjects(String procedureSql, List<Object> params);

	/**
	 * Takes the same arguments as executeProcedureAndReturnListObjects but returns rows as maps.
	 * params are listed in call order.
	 */
	public List<Map> executeProcedureAndReturnListMap(String procedureSql, List<Object> params);

	//-----------------end 存储过程/函数调用  方法---------------------------------------------------

	/**
	* @Title: fetchPage
	* @Description: 分页获取数据
	* @param countSql countsql(可以拓展特殊的查询，如子查询)
	* @param sql sql
	* @param params 参数
	* @param page 页码， 从1开始
	* @param pageSize 每页的大小
	* @param mapper 行映射
	* @return
	 */
	public <T> DataGrid fetchPage(String countSql, String sql, Object[] params, int page, int pageSize, ParameterizedRowMapper<T> mapper);

	/**
	* @Title: queryPage
	* @Description: 查询集合
	* @param sql
	* @param params
	* @param start
	* @param limit
	* @return
	 */
	public List<Map<String, Object>> queryPage(String sql, Object[] params, int start, int limit);

	/**
	 * The same row offset start and row count limit as the Object[] form, with no parameters of
	 * its own.
	 */
	public List<Map<String, Object>> queryPage(String sql, int start, int limit);

	/**
	 * Same order as above, start then limit, with each row mapped by mapper.
	 */
	public <T> List<T> queryPage(String sql, int start, int limit, RowMapper<T> mapper);

}
