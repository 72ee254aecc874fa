/*
 * Runs HQL and native SQL for the application through the inherited Hibernate session and the
 * inherited JdbcTemplate and NamedParameterJdbcTemplate, returning maps, beans, entities, counts
 * or paged DataGrid objects. Grid queries read the paging and sort values ("page", "rows", "sort",
 * "order") from the current HTTP request. Each builds a count query and a database paging
 * statement from the caller's SQL, after taking off and later restoring any trailing ORDER BY.
 * Serial numbers come from the stored procedure PR_EP_SYS_SEQ_GetNextSequence, called in the form
 * that AppCache.dbType selects, and are then decorated with prefix and suffix tokens from the
 * EpSysSeqEntity definition. Most short overloads fill in nulls or defaults and delegate to one
 * full-argument method per family, so changes in behaviour belong in those final methods.
 */
package com.sylarix.app.common.dao.impl;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.common.dao.AppCommonDao;
import com.sylarix.app.util.DateUtil;
import com.sylarix.app.util.PropertiesUtil;
import com.sylarix.app.util.RequestUtil;
import com.sylarix.app.util.StringUtil;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.web.system.entity.sys.EpSysSeqEntity;
import com.sylarix.app.web.system.entity.sys.EpSysSeqHistoryEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.jdbc.ReturningWork;
import org.hibernate.transform.Transformers;
import org.jeecgframework.core.common.dao.impl.CommonDao;
import org.jeecgframework.core.common.dao.jdbc.JdbcDao;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean "appCommonDao". getSession, jdbcTemplate, namedParameterJdbcTemplate,
 * save, delete and findObjForJdbc are not declared here and come from CommonDao.
 */
@Repository("appCommonDao")
public class AppCommonDaoImpl extends CommonDao implements AppCommonDao  {
	
	
	/** log4j the Logger */
	protected final Logger log = Logger.getLogger(getClass());

	/** 请求中的排序参数会拼入SQL，只接受普通的列名/方向写法 */
	private static final Pattern SORT_PARAM_PATTERN = Pattern.compile("[\\w.,\\-]+");

	/**
	 * Passes only when the whole value is word characters, dots, commas or hyphens, so "t.name,id"
	 * and "asc,desc" pass, while a space, quote or parenthesis fails. Null fails too. Request sort
	 * values are checked with this before they are concatenated into ORDER BY text.
	 */
	private boolean isSafeSortParam(String value) {
		return value != null && SORT_PARAM_PATTERN.matcher(value).matches();
	}

	/** @see AppCommonDao */
	@Override
	public String queryForObject(String sql) {
		// Reads a single column of a single row as a String, with no bind parameters.
		return queryForObject(sql, String.class);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T queryForObject(String sql, Class clazz) {
		// Passing null params makes the full overload call the parameterless jdbcTemplate method.
		return queryForObject(sql, clazz, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T queryForObject(String sql, Object... params) {
		// The row is read as String.class whatever T the caller expects, and the result is cast
		// unchecked.
		return queryForObject(sql, String.class, params);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T queryForObject(String sql, Class clazz, Object... params) {
		// Stays null when the query returns no row, because the empty-result exception is
		// swallowed below.
		T o = null;
		try {
			// A result with no row returns null. Any other DataAccessException (bad SQL, a lost
			// connection, more than one row) is thrown to the caller.
			if (params != null) {
				// Varargs values bind positionally to the '?' placeholders in order.
				o = (T) jdbcTemplate.queryForObject(sql, clazz, params);
			}
			else {
				o = (T) jdbcTemplate.queryForObject(sql, clazz);
			}
		}
		catch (EmptyResultDataAccessException e) {
		}
		return o;
	}

	/** @see AppCommonDao */
	@Override
	public int executeHql2(String hql) {
		// Bulk HQL update or delete with no parameters. Returns the number of affected rows.
		Query q = getSession().createQuery(hql);
		return q.executeUpdate();
	}

	/** @see AppCommonDao */
	@Override
	public int executeHql(String hql, Map<String, Object> params) {
		Query q = getSession().createQuery(hql);
		// Named parameters are bound by setParameter(Query, Map), which expands collections and
		// arrays for IN lists.
		q = setParameter(q, params);
		return q.executeUpdate();
	}

	/** @see AppCommonDao */
	@Override
	public List<Map> findBySql(String sql) {
		// ALIAS_TO_ENTITY_MAP turns each row into a Map keyed by column alias.
		SQLQuery q = getSession().createSQLQuery(sql);
		return q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	/** @see AppCommonDao */
	@Override
	public List<Map> findBySql(String sql, int page, int rows) {
		SQLQuery q = getSession().createSQLQuery(sql);
		// page is 1-based. For example, page 3 with 20 rows gives firstResult 40 and maxResults
		// 20.
		return q.setFirstResult((page - 1) * rows).setMaxResults(rows)
				.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	/** @see AppCommonDao */
	@Override
	public List<Map> findBySql(String sql, Map<String, Object> params) {
		SQLQuery q = getSession().createSQLQuery(sql);
		q = setParameter(q, params);
		return q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	/** @see AppCommonDao */
	@Override
	public List<Map> findBySql(String sql, Map<String, Object> params, int page,
			int rows) {
		SQLQuery q = getSession().createSQLQuery(sql);
		q = setParameter(q, params);
		return q.setFirstResult((page - 1) * rows).setMaxResults(rows)
				.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}

	/** @see AppCommonDao */
	@Override
	public int executeSql(String sql) {
		// Native SQL update with no parameters. Returns the affected row count.
		SQLQuery q = getSession().createSQLQuery(sql);
		return q.executeUpdate();
	}

	/** @see AppCommonDao */
	@Override
	public int executeSql2(String sql, Map<String, Object> params) {
		SQLQuery q = getSession().createSQLQuery(sql);
		q = setParameter(q, params);
		return q.executeUpdate();
	}

	/** @see AppCommonDao */
	@Override
	public Object countBySql(String sql) {
		SQLQuery q = getSession().createSQLQuery(sql);
		// Returns the single value as the driver produced it (Integer, BigInteger, BigDecimal and
		// so on). Hibernate throws when more than one row comes back.
		return q.uniqueResult();
	}

	/** @see AppCommonDao */
	@Override
	public Object countBySql(String sql, Map<String, Object> params) {
		SQLQuery q = getSession().createSQLQuery(sql);
		q = setParameter(q, params);
		return q.uniqueResult();
	}

	/** @see AppCommonDao */
	@Override
	public Long countBySqlAndReturnLong(String sql) {
		return countBySqlAndReturnLong(sql, null);
	}

	/** @see AppCommonDao */
	@Override
	public Long countBySqlAndReturnLong(String sql, Map<String, Object> params) {
		// Wraps the SQL in a count query unless it already begins with "select count", compared
		// case-insensitively but with no trimming. For example, "select id from t" becomes "select
		// count(*) from ( select id from t ) a ". The alias is given because derived tables need
		// one on several databases.
		String countSql = sql;
		if (!countSql.toLowerCase().startsWith("select count")) {
			countSql = "select count(*) from ( " + countSql + " ) a ";
		}

		Long totalCount = 0L;
		Query query = getSession().createSQLQuery(countSql);
		query = setParameter(query, params);
		Object tcObj = query.uniqueResult();
		// Different drivers return the count as different numeric types. Each known type is
		// narrowed to Long, and a null or any other type leaves the result at 0.
		if (tcObj instanceof Long) {
			totalCount = (Long) tcObj;
		}
		else if (tcObj instanceof Integer) {
			totalCount = ((Integer) tcObj).longValue();
		}
		else if (tcObj instanceof BigInteger) {
			BigInteger temp = (BigInteger) tcObj;
			totalCount = temp.longValue();
		}
		else if (tcObj instanceof BigDecimal) {
			BigDecimal temp = (BigDecimal) tcObj;
			totalCount = temp.longValue();
		}
		return totalCount;

	}

	/** @see AppCommonDao */
	@Override
	public Long count(String hql, Map<String, Object> params) {
		Query q = getSession().createQuery(hql);
		q = setParameter(q, params);
		// HQL count(*) yields a Long in Hibernate 3, which makes the cast hold for count queries.
		return (Long) q.uniqueResult();
	}

	/** @see AppCommonDao */
	@Override
	public Long count(String hql) {
		Query q = getSession().createQuery(hql);
		return (Long) q.uniqueResult();
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> find(String hql, Map<String, Object> params, int page,
			int rows) {
		Query q = getSession().createQuery(hql);
		q = setParameter(q, params);
		// Same 1-based paging arithmetic as findBySql: page 2 with 10 rows starts at offset 10.
		return q.setFirstResult((page - 1) * rows).setMaxResults(rows).list();
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> find(String hql, int page, int rows) {
		Query q = getSession().createQuery(hql);
		return q.setFirstResult((page - 1) * rows).setMaxResults(rows).list();
	}

	/** @see AppCommonDao */
	@Override
	public <T> T getById(Class<T> c, Serializable id) {
		// Session.get returns null when no row has that id.
		return (T) getSession().get(c, id);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T getByHql(String hql) {
		Query q = getSession().createQuery(hql);
		// Loads every matching row and keeps the first, because no max-results limit is set.
		List<T> l = q.list();
		if (l != null && l.size() > 0) {
			return l.get(0);
		}
		return null;
	}

	
	/** @see AppCommonDao */
	@Override
	public <T> T fetch(String hql) {
		return getByHql(hql);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T fetch(String hql, Object... params) {
		// Binds the varargs positionally from index 0 via findByParams. Returns the first row, or
		// null when the list is empty.
		List<T> list = findByParams(hql, params);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> find(String hql, Map<String, Object> params) {
		Query q = getSession().createQuery(hql);
		q = setParameter(q, params);
		return q.list();
	}

	/**
	 * 调用存储过程 PR_EP_SYS_SEQ_GetNextSequence 获取下一个流水号
	 */
	public String getSeqContent(final String nameEn, final int userdate) {
		HibernateCallback callback = null;
		// The database type decides how the procedure is called. For "sqlserver" the number comes
		// back as the procedure's return value. For "mysql", "db2" and "oracle" it comes back as
		// the third OUT parameter. Any other value runs no procedure and leaves tempSeq null.
		String dbType = AppCache.dbType;
		String tempSeq = null;
		if ("sqlserver".equals(dbType)) {
			// doReturningWork hands the session's own JDBC connection to the callback, so the call
			// takes part in the session's current transaction.
			tempSeq = this.getSession().doReturningWork(
					new ReturningWork<String>() {
						@Override
						public String execute(Connection connection)
								throws SQLException {
							CallableStatement cstmt = connection
									.prepareCall("{?=call PR_EP_SYS_SEQ_GetNextSequence(?,?)}");
							try {
								// In the "?=call" form, index 1 is the return value, so nameEn and
								// userdate shift to indexes 2 and 3.
								cstmt.registerOutParameter(1, Types.INTEGER);
								cstmt.setString(2, nameEn);
								cstmt.setInt(3, userdate);
								cstmt.execute();
								return String.valueOf(cstmt.getInt(1));
							} finally {
								// The finally block closes the statement even when execute or
								// getInt throws.
								cstmt.close();
							}
						}
					});
		}
		else if ("mysql".equals(dbType) || "db2".equals(dbType)) {
			tempSeq = this.getSession().doReturningWork(
					new ReturningWork<String>() {
						@Override
						public String execute(Connection connection)
								throws SQLException {
							CallableStatement cstmt = connection
									.prepareCall("{call PR_EP_SYS_SEQ_GetNextSequence(?,?,?)}");
							try {
								cstmt.setString(1, nameEn);
								cstmt.setInt(2, userdate);

								// Here the OUT parameter is last, after the two inputs, in
								// contrast with the SQL Server form above.
								cstmt.registerOutParameter(3, Types.INTEGER);
								cstmt.execute();
								return String.valueOf(cstmt.getInt(3));
							} finally {
								cstmt.close();
							}
						}
					});
		}
		else if ("oracle".equals(dbType)) {
			tempSeq = this.getSession().doReturningWork(
					new ReturningWork<String>() {
						@Override
						public String execute(Connection connection)
								throws SQLException {
							CallableStatement cstmt = connection
									.prepareCall("{call PR_EP_SYS_SEQ_GetNextSequence(?,?,?)}");
							try {
								cstmt.setString(1, nameEn);
								cstmt.setInt(2, userdate);
								cstmt.registerOutParameter(3, Types.INTEGER);
								cstmt.execute();
								return String.valueOf(cstmt.getInt(3));
							} finally {
								cstmt.close();
							}
						}
					});
		}
		
		if (log.isDebugEnabled()) {
			log.debug("调用存储过程 PR_EP_SYS_SEQ_GetNextSequence 成功，传的参数：[nameEn=" + nameEn + ",userdate=" + userdate + "]，返回的值：" + tempSeq);
		}

		return String.valueOf(tempSeq);
	}
	
	/** @see AppCommonDao */
	@Override
	public String getSeqContent(final String nameEn) {
		// Looks up the sequence definition by nameEn and passes its type as the procedure's
		// userdate argument. Returns null when no definition exists.
		String hql = "from EpSysSeqEntity where nameEn=:nameEn";
		Map<String, Object> hqlParams = new HashMap<String, Object>();
		hqlParams.put("nameEn", nameEn);
		List<EpSysSeqEntity> seqList = find(hql, hqlParams);
		if (seqList != null && seqList.size() > 0) {
			EpSysSeqEntity temp = seqList.get(0);
			final String seqContent = getSeqContent(nameEn, temp.getType());
			return seqContent;
		}
		return null;
	}
	
	/** @see AppCommonDao */
	@Override
	public String nextSeq(String nameEn, String loginUserUnitCode) {
		// The cache switch comes from the "seqCache" entry read through PropertiesUtil.
		boolean seqCache = PropertiesUtil.getBooleanValue("seqCache");
		return this.nextSeq(nameEn, loginUserUnitCode, seqCache);
	}
	
	/** @see AppCommonDao */
	@Override
	public String nextSeq(String nameEn, String loginUserUnitCode,
			boolean seqCache) {

		// Every branch below requires a definition row for nameEn, and the else branch creates one
		// when it is missing.
		String hql = "from EpSysSeqEntity where nameEn=:nameEn";
		Map<String, Object> hqlParams = new HashMap<String, Object>();
		hqlParams.put("nameEn", nameEn);
		List<EpSysSeqEntity> seqList = find(hql, hqlParams);
		if (seqList != null && seqList.size() > 0) {
			String seqContent = "";// 流水号内容
			// With caching on, the oldest history row by id that has non-empty content is handed
			// out and deleted, so it is not reused. That stored content is returned as it is,
			// without the acflag/acnum formatting or the prefix and suffix steps below.
			if (seqCache) {
				List<EpSysSeqHistoryEntity> shList = this
						.find("from EpSysSeqHistoryEntity where seqNameEn=:nameEn and seqContent is not null and seqContent<>'' order by id ",
								hqlParams);
				if (shList.size() > 0) {
					EpSysSeqHistoryEntity sh = shList.get(0);
					seqContent = sh.getSeqContent();
					this.delete(sh);
					log.debug("已从流水号历史表获取流水号：" + seqContent);
					return seqContent;
				}
			}
			EpSysSeqEntity temp = seqList.get(0);
			// A fresh raw number comes from the stored procedure, with the definition's type as
			// its second argument.
			seqContent = getSeqContent(nameEn, temp.getType());

			// 当达到参数配置的流水号位数时是否从第一位开始重新递增
			String acFlag = temp.getAcflag();
			// 流水号长度或起始位数
			Integer acNum = temp.getAcnum();
			// Formatting through StringUtil.seqStringFormat is applied only when both acflag and
			// acnum are set and acnum is not 0.
			if (acFlag != null && acNum != null && !acNum.equals(0)) {
				seqContent = StringUtil.seqStringFormat(seqContent,
						StringUtil.checkObjectAndToString(acFlag), acNum);
			}
			// 业务号编码规则前缀
			String prefix = temp.getPrefix();

			String suffix = temp.getSuffix();
			// String.split takes a regex, so the plus sign must be escaped. The prefix
			// "AB+_seq_p4" splits into the literal "AB" and the token "_seq_p4".
			String flag = "\\+";
			{
				// A null prefix becomes an empty string through checkObjectAndToString, and an
				// empty prefix skips token expansion.
				prefix = StringUtil.checkObjectAndToString(prefix).trim();
				if (!"".equals(prefix)) {
					String prefixArr[] = prefix.split(flag);
					StringBuffer tempSb = new StringBuffer();

					// Each part is either a token or literal text. _seq_p1 to _seq_p5 append the
					// current date formatted as yy, yyyy, yyyyMM, yyyyMMdd or MM. _seq_corpCode
					// appends nothing. _seq_loginUserUnit appends the caller's unit code. Any
					// other part is copied literally.
					for (int i = 0; i < prefixArr.length; i++) {
						if ("_seq_p1".equals(prefixArr[i])) {
							tempSb.append(DateUtil.format(new Date(), "yy"));
						}
						else if ("_seq_p2".equals(prefixArr[i])) {
							tempSb.append(prefix = DateUtil.format(new Date(),
									"yyyy"));
						}
						else if ("_seq_p3".equals(prefixArr[i])) {
							tempSb.append(DateUtil.format(new Date(), "yyyyMM"));
						}
						else if ("_seq_p4".equals(prefixArr[i])) {
							tempSb.append(DateUtil.format(new Date(),
									"yyyyMMdd"));
						}
						else if ("_seq_p5".equals(prefixArr[i])) {
							tempSb.append(DateUtil.format(new Date(), "MM"));
						}
						else if ("_seq_corpCode".equals(prefixArr[i])) {
						}
						else if ("_seq_loginUserUnit".equals(prefixArr[i])) {
							// A null unit code, as passed by nextSeq(nameEn), makes this token
							// contribute nothing.
							if (loginUserUnitCode != null)// 判断登陆单位是否为空
								tempSb.append(loginUserUnitCode);
						}
						else {
							tempSb.append(prefixArr[i]);
						}

					}
					prefix = tempSb.toString();
				}
				// The suffix goes through the same token expansion as the prefix.
				suffix = StringUtil.checkObjectAndToString(suffix).trim();
				if (!"".equals(suffix)) {
					String suffixArr[] = suffix.split(flag);
					StringBuffer tempSb = new StringBuffer();
					for (int i = 0; i < suffixArr.length; i++) {
						if ("_seq_p1".equals(suffixArr[i])) {
							tempSb.append(DateUtil.format(new Date(), "yy"));
						}
						else if ("_seq_p2".equals(suffixArr[i])) {
							tempSb.append(DateUtil.format(new Date(),
									"yyyy"));
						}
						else if ("_seq_p3".equals(suffixArr[i])) {
							tempSb.append(DateUtil.format(new Date(), "yyyyMM"));
						}
						else if ("_seq_p4".equals(suffixArr[i])) {
							tempSb.append(DateUtil.format(new Date(),
									"yyyyMMdd"));
						}
						else if ("_seq_p5".equals(suffixArr[i])) {
							tempSb.append(DateUtil.format(new Date(), "MM"));
						}
						else if ("_seq_corpCode".equals(suffixArr[i])) {
						}
						else if ("_seq_loginUserUnit".equals(suffixArr[i])) {
							if (loginUserUnitCode != null)// 判断登陆单位是否为空
								tempSb.append(loginUserUnitCode);
						}
						else {
							tempSb.append(suffixArr[i]);
						}

					}
					suffix = tempSb.toString();
				}

				// For example, prefix "AB+_seq_p3", a formatted number "00042" and suffix "X" give
				// "AB", then the yyyyMM digits, then "00042X".
				seqContent = prefix + seqContent + suffix;
			}

			return seqContent;
		}
		else {
			// With no definition for nameEn, a default is saved: type 2, counter 0, acflag "0",
			// acnum 5 and prefix "_seq_p3" (year and month). The method then calls itself so the
			// number is produced through the normal path above.
			EpSysSeqEntity temp = new EpSysSeqEntity();
			temp.setNameEn(nameEn);
			temp.setUpdateTime(new Date());
			temp.setName(nameEn);
			temp.setType(2);
			temp.setContent(0);
			// 当达到参数配置的流水号位数时是否从第一位开始重新递增
			temp.setAcflag("0");
			// 流水号长度或起始位数
			temp.setAcnum(5);
			temp.setPrefix("_seq_p3");
			this.save(temp);
			// The recursive call goes through the two-argument overload, which reads the cache
			// switch from properties again.
			return nextSeq(nameEn, loginUserUnitCode);
		}
	}
	
	/** @see AppCommonDao */
	@Override
	public String nextSeq(String nameEn) {
		// With no unit code, "_seq_loginUserUnit" tokens expand to nothing.
		return nextSeq(nameEn, null);
	}

	/** @see AppCommonDao */
	@Override
	public List find(String hql) {
		// Runs HQL with no parameters and no paging, so every matching row is loaded.
		return getSession().createQuery(hql).list();
	}

	/** @see AppCommonDao */
	@Override
	public List findByParams(String hql, Object... params) {
		// Positional values bind from index 0 through setParameter(Query, Object...).
		Query query = getSession().createQuery(hql);
		setParameter(query, params);
		return query.list();
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListByHql(String hql) {
		List<T> list = this.find(hql);
		return list;
	}

	/** @see AppCommonDao */
	@Override
	public void test() {
		System.out.println(this.getSession());
	}

	/** @see AppCommonDao */
	@Override
	public <T> T fetchBySql(String sql) {
		// The fetchBySql chain ends in a getListBySql call with no DataGrid, so it runs unpaged
		// and returns the first row or null. A null entityClass yields a Map row.
		return fetchBySql(sql, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T fetchBySql(String sql, Class entityClass) {
		return fetchBySql(sql, entityClass, false);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T fetchBySql(String sql, Class entityClass, boolean asEntity) {
		return fetchBySql(sql, null, entityClass, asEntity);
	}

	/** @see AppCommonDao */
	@Override
	public <T> T fetchBySql(String sql, Map<String, Object> params,
			Class entityClass, boolean asEntity) {
		// A null DataGrid means no count query and no paging. The full result is read and only its
		// first element is used.
		List<T> list = this.getListBySql(sql, params, null, entityClass, asEntity);
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGrid(Class clazz, String sql,
			Map<String, Object> paramMap) {
		// Builds a paged grid for a raw SQL string, taking page, rows, sort and order from the
		// current request. clazz selects maps (null) or mapped beans.
		DataGrid dg = new DataGrid();
		// 针对那些已经写了数据库的分页语句的,无法自动加上分页语句,则现在只能用order
		// by来测试有没有order by了,以后加上其它的判断
		String orderSql[] = sql.toLowerCase().split("order by");
		if (orderSql.length == 2) {
			sql = sql.substring(0, orderSql[0].length());
		}
		String countSql = "select count(*) from (" + sql + ") a ";
		long total = 0;
		if (paramMap != null && paramMap.size() > 0) {
			// Named parameters go through NamedParameterJdbcTemplate. With no parameters the plain
			// template is used.
			total = namedParameterJdbcTemplate.queryForInt(countSql,
					paramMap);
		}
		else {
			total = jdbcTemplate.queryForInt(countSql);
		}
		dg.setTotal(total);
		// Missing values default to page 1 and 10 rows. Values that are not numeric make
		// Integer.parseInt throw NumberFormatException.
		HttpServletRequest req = RequestUtil.getRequest();
		// 当前分页
		String pageNum = req.getParameter("page");
		if (StringUtils.isEmpty(pageNum)) {
			pageNum = "1";
		}
		// 每页条数
		String rowNum = req.getParameter("rows");
		if (StringUtils.isEmpty(rowNum)) {
			rowNum = "10";
		}
		dg.setPageNum(Integer.parseInt(pageNum));
		dg.setRowNum(Integer.parseInt(rowNum));
		// 总页数
		Long pageCount = (dg.getTotal() + dg.getRowNum() - 1) / dg.getRowNum();
		dg.setPagesAvailable(pageCount.intValue());
		// 排序
		String sort = req.getParameter("sort");
		String order = req.getParameter("order");
		// The request's sort and order are used only when both are present and pass
		// isSafeSortParam. Otherwise the ORDER BY taken off earlier is appended again in its
		// lowercased form.
		if (!StringUtil.isEmpty(sort) && !StringUtil.isEmpty(order)
				&& isSafeSortParam(sort) && isSafeSortParam(order)) {
			sql += " order by " + sort + " " + order + " ";
			dg.setSortColumn(sort);
			dg.setSortDirection(order);
		}
		else if (orderSql.length == 2) {
			sql += " order by " + orderSql[1] + " ";
		}

		List rows = new ArrayList();
		// Without a bean class, the paging SQL from JdbcDao.jeecgCreatePageSql is run and rows
		// come back as maps. With a class and parameters, BeanPropertyRowMapper maps columns to
		// properties. With a class and no parameters, paging is left to findObjForJdbc.
		if (clazz == null) {
			sql = JdbcDao.jeecgCreatePageSql(sql, dg.getPageNum(),
					dg.getRowNum());
			if (paramMap != null && paramMap.size() > 0) {
				rows = namedParameterJdbcTemplate.queryForList(sql,
						paramMap);
			}
			else {
				rows = jdbcTemplate.queryForList(sql);
			}
		}
		else {
			if (paramMap != null && paramMap.size() > 0) {
				sql = JdbcDao.jeecgCreatePageSql(sql,
						dg.getPageNum(), dg.getRowNum());
				rows = namedParameterJdbcTemplate.query(sql, paramMap,
						new BeanPropertyRowMapper(clazz));
			}
			else {
				rows = findObjForJdbc(sql, dg.getPageNum(),
						dg.getRowNum(), clazz);
			}
		}
		dg.setRows(rows);
		return dg;
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql) {
		// Every getListBySql overload passes a null DataGrid, so the result is unpaged and
		// uncounted.
		return getListBySql(sql, null, null, null, false, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Class entityClass) {
		return getListBySql(sql, null, null, entityClass, false, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Class entityClass,
			boolean asEntity) {
		return getListBySql(sql, null, null, entityClass, asEntity, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params) {
		return getListBySql(sql, params, null, null, false, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet) {
		return getListBySql(sql, params, scalarSet, null, false, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Class entityClass) {
		return getListBySql(sql, params, scalarSet, entityClass, false, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Class entityClass, boolean asEntity) {
		return getListBySql(sql, params, scalarSet, entityClass, asEntity, null);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Class entityClass, boolean asEntity,
			DataGrid dg) {
		// A null dg asks for all rows. A non-null dg is counted and paged by its own page, rows
		// and sort settings.
		dg = this.getDataGridBySql(sql, params, scalarSet, entityClass, asEntity,
				dg);
		return dg.getRows();
	}

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGridBySql(String sql) {
		// These short forms pass through the five-argument version, which builds the DataGrid from
		// the request, so they are always counted and paged.
		return getDataGridBySql(sql, null, null, null, false);
	}

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params) {
		return getDataGridBySql(sql, params, null, null, false);
	}

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet) {
		return getDataGridBySql(sql, params, scalarSet, null, false);
	}

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Class entityClass) {
		return getDataGridBySql(sql, params, scalarSet, entityClass, false);
	}

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Class entityClass, boolean asEntity) {
		// Fills a new DataGrid from the request's page and rows, defaulting to 1 and 10, and
		// copies sort and order only when both pass isSafeSortParam. It then hands over a non-null
		// grid so the full method pages the query.
		DataGrid dg = new DataGrid();
		HttpServletRequest req = RequestUtil.getRequest();
		// 当前分页
		String pageNum = req.getParameter("page");
		if (StringUtils.isEmpty(pageNum)) {
			pageNum = "1";
		}
		// 每页条数
		String rowNum = req.getParameter("rows");
		if (StringUtils.isEmpty(rowNum)) {
			rowNum = "10";
		}
		dg.setPageNum(Integer.parseInt(pageNum));
		dg.setRowNum(Integer.parseInt(rowNum));

		String sort = req.getParameter("sort");
		String order = req.getParameter("order");
		if (!StringUtil.isEmpty(sort) && !StringUtil.isEmpty(order)
				&& isSafeSortParam(sort) && isSafeSortParam(order)) {
			dg.setSortColumn(sort);
			dg.setSortDirection(order);
		}
		return getDataGridBySql(sql, params, scalarSet, entityClass, asEntity, dg);
	}

	/** @see AppCommonDao */
	@Override
	public DataGrid getDataGridBySql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Class entityClass, boolean asEntity, DataGrid dg) {
		// Core of the SQL grid queries. It takes off a single trailing ORDER BY, counts when
		// paging, applies the grid's sort or restores the original order, adds database paging,
		// and maps rows as maps, beans or entities.
		String querySql = sql;

		// 针对那些已经写了数据库的分页语句的,无法自动加上分页语句,则现在只能用order
		// by来测试有没有order by了,以后加上其它的判断
		String orderSql[] = querySql.toLowerCase().split("order by");
		// Same rule as getDataGrid: only a single lowercase-matched "order by" is taken off,
		// measured on the lowercased copy.
		if (orderSql.length == 2) {
			querySql = querySql.substring(0, orderSql[0].length());
		}

		// A DataGrid from the caller turns on counting and paging. Without one, a blank grid only
		// carries the rows back.
		boolean pageFlag = false;// 是否作分页处理
		if (dg != null) {
			pageFlag = true;
		}
		else {
			dg = new DataGrid();
		}

		// 无分页的情况下，查询出所有的记录，只适用于下拉列表等的查询
		if (pageFlag) {
			// The count runs on the SQL without its ORDER BY. total is left unset on unpaged
			// calls.
			String countSql = "select count(*) from (" + querySql + ") a ";
			long total = 0;
			if (params != null && params.size() > 0) {
				total = namedParameterJdbcTemplate.queryForInt(countSql,
						params);
			}
			else {
				total = jdbcTemplate.queryForInt(countSql);
			}
			dg.setTotal(total);
		}

		String sc = dg.getSortColumn();
		String sd = dg.getSortDirection();
		if (!StringUtil.isEmpty(sc) && !StringUtil.isEmpty(sd)) {
			// Several columns are given as parallel comma lists. "name,id" with "asc,desc" appends
			// " order by name asc , id desc ". When the list lengths differ, no ORDER BY is added
			// at all.
			if (sc.contains(",") && sd.contains(",")) {
				String scArr[] = sc.split(",");
				String sdArr[] = sd.split(",");
				if (scArr.length == sdArr.length) {
					querySql += " order by ";
					for (int i = 0; i < sdArr.length; i++) {
						querySql += scArr[i] + " " + sdArr[i] + " ";
						if (i < sdArr.length - 1) {
							querySql += ", ";
						}
					}
				}
			}
			else {
				// For a single column, "-1" or "desc" gives descending and "1" or "asc" gives
				// ascending, matched case-insensitively after trimming. Any other direction adds
				// no ORDER BY.
				if ("-1".equals(sd)
						|| "desc".equals(sd.trim().trim().toLowerCase())) {
					querySql += " order by " + sc + " desc ";
				}
				else if ("1".equals(sd)
						|| "asc".equals(sd.trim().toLowerCase())) {
					querySql += " order by " + sc + " asc ";
				}
			}

		}
		else if (orderSql.length == 2) {
			querySql += " order by " + orderSql[1] + " ";
		}

		if (pageFlag) {
			// Paging is applied after ordering, so the page is cut from the sorted rows.
			querySql = JdbcDao.jeecgCreatePageSql(querySql, dg.getPageNum(),
					dg.getRowNum());
		}
		List rows = new ArrayList();
		// Without an entityClass, rows come back from JdbcTemplate as column maps. With one, a
		// Hibernate native query binds the named parameters and any declared scalars before
		// mapping.
		if (entityClass == null) {
			if (params != null && params.size() > 0) {
				rows = namedParameterJdbcTemplate.queryForList(querySql,
						params);
			}
			else {
				rows = jdbcTemplate.queryForList(querySql);
			}
		}
		else {
			SQLQuery query = this.getSession().createSQLQuery(querySql);
			query = setParameter(query, params);
			query = addScalar(query, scalarSet);
			// When asEntity is true, rows are managed entities of entityClass. Otherwise each row
			// becomes a new bean, and the column aliases must match the property names.
			if (asEntity) {
				rows = query.addEntity(entityClass).list();
			}
			else {
				rows = query.setResultTransformer(
						Transformers.aliasToBean(entityClass)).list();
			}
		}
		dg.setRows(rows);
		return dg;
	}

	/** @see AppCommonDao */
	public SQLQuery addScalar(SQLQuery query, Set<String> scalarSet) {
		// Each name is declared as a scalar column alias. Once any scalar is declared, Hibernate
		// returns only the declared columns. A null or empty set leaves the query unchanged.
		if (scalarSet != null && scalarSet.size() > 0) {
			for (String s : scalarSet) {
				query.addScalar(s);
			}
			return query;
		}
		return query;
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getByHql(String hql, int pageSize, int startRow) {
		// startRow is a zero-based offset and pageSize is the maximum number of rows returned.
		return getByHql(hql, null, pageSize, startRow);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getByHql(String hql, Map<String, Object> params,
			int pageSize, int startRow) {
		Query query = this.getSession().createQuery(hql);
		query = setParameter(query, params);
		query.setFirstResult(startRow);
		query.setMaxResults(pageSize);
		return query.list();
	}

	/**
	 * 为query设置参数值
	 * 
	 * @param query
	 * @param params
	 * @return
	 */
	public Query setParameter(Query query, Map<String, Object> params) {
		// Collection and array values go to setParameterList so that ":ids" in "IN (:ids)" expands
		// to one placeholder per element. Other values, null included, bind as single values. A
		// null or empty map leaves the query unchanged.
		if (params != null && params.size() > 0) {
			Set<String> keySet = params.keySet();
			for (String string : keySet) {
				Object obj = params.get(string);
				if (obj instanceof Collection) {
					query.setParameterList(string, (Collection) obj);
				}
				else if (obj instanceof Object[]) {
					query.setParameterList(string, (Object[]) obj);
				}
				else {
					query.setParameter(string, obj);
				}

			}
			return query;
		}
		return query;
	}

	/**
	 * 为query设置参数值
	 * 
	 * @param query
	 * @param params
	 * @return
	 */
	public SQLQuery setParameter(SQLQuery query, Map<String, Object> params) {
		// A copy for SQLQuery that returns the SQLQuery type, so callers can go on to addScalar,
		// addEntity or a result transformer without a cast.
		if (params != null && params.size() > 0) {
			Set<String> keySet = params.keySet();
			for (String string : keySet) {
				Object obj = params.get(string);
				if (obj instanceof Collection) {
					query.setParameterList(string, (Collection) obj);
				}
				else if (obj instanceof Object[]) {
					query.setParameterList(string, (Object[]) obj);
				}
				else {
					query.setParameter(string, obj);
				}

			}
			return query;
		}
		return query;
	}

	/**
	 * query 按照位置为参数赋值
	 * 
	 * @param params
	 */
	public Query setParameter(Query query, Object... params) {
		// Values bind in array order to zero-based positional placeholders. A null or empty array
		// binds nothing.
		if (params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				Object obj = params[i];
				query.setParameter(i, obj);
			}
			return query;
		}
		return query;
	}

	/**
	 * sqlquery 按照位置为参数赋值
	 * 
	 * @param params
	 */
	public SQLQuery setParameter(SQLQuery query, Object... params) {
		if (params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				Object obj = params[i];
				query.setParameter(i, obj);
			}
			return query;
		}
		return query;
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, int pageSize, int startRow) {
		// The int overloads box pageSize and startRow, so they always page. Only the overloads
		// that pass null for both return the full result.
		return getListFromSql(sql, null, pageSize, startRow);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Map<String, Object> params,
			int pageSize, int startRow) {
		return getListFromSql(sql, params, pageSize, startRow, null, false);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Map<String, Object> params,
			int pageSize, int startRow, Class entityClass) {
		return getListFromSql(sql, params, pageSize, startRow, entityClass,
				false);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Map<String, Object> params,
			int pageSize, int startRow, Class entityClass, boolean asEntity) {
		return getListFromSql(sql, params, null, pageSize, startRow,
				entityClass, asEntity);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Set<String> scalarSet,
			Class entityClass) {
		// Passes null page size and start row, so the full result is returned with the declared
		// scalars.
		return getListFromSql(sql, null, scalarSet, null, null, entityClass,
				false);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Set<String> scalarSet,
			int pageSize, int startRow, Class entityClass) {
		return getListFromSql(sql, null, scalarSet, pageSize, startRow,
				entityClass, false);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Map<String, Object> params,
			Set<String> scalarSet, int pageSize, int startRow, Class entityClass) {
		return getListFromSql(sql, params, scalarSet, pageSize, startRow,
				entityClass, false);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> getListFromSql(String sql, Map<String, Object> params,
			Set<String> scalarSet, Integer pageSize, Integer startRow,
			Class entityClass, boolean asEntity) {
		// The core native list query: named parameters first, then scalars, then optional paging,
		// then the result shape.
		SQLQuery query = this.getSession().createSQLQuery(sql);
		query = setParameter(query, params);
		query = addScalar(query, scalarSet);
		// Paging is applied only when both values are non-null. startRow is a zero-based offset.
		if (pageSize != null && startRow != null) {
			query.setFirstResult(startRow);
			query.setMaxResults(pageSize);
		}
		// With no entityClass, Hibernate's raw rows are returned: an Object[] per row, or the
		// value itself for one column. asEntity returns entities of entityClass. Otherwise
		// aliasToBean fills a new bean per row, and aliases must match property names.
		if (entityClass == null) {
			return query.list();
		}
		else if (asEntity) {
			return query.addEntity(entityClass).list();
		}
		else {
			return query.setResultTransformer(
					Transformers.aliasToBean(entityClass)).list();
		}
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> getSqlMaps(String sql) {
		return getSqlMaps(sql, null, null);
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> getSqlMaps(String sql,
			DataGrid pagination) {
		return getSqlMaps(sql, null, pagination);
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> getSqlMaps(String sql,
			Map<String, Object> params) {

		return getSqlMaps(sql, params, null);
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> getSqlMaps(String sql,
			Map<String, Object> params, DataGrid pagination) {
		// With a DataGrid, sorting is added only when the SQL text does not contain lowercase
		// "order by". The total is then taken from the full result before the page is read.
		if (pagination != null) {
			String sql1 = sql;
			if (!sql1.contains("order by")) {
				String sc = pagination.getSortColumn();
				String sd = pagination.getSortDirection();
				if (!StringUtil.isEmpty(sc) && !StringUtil.isEmpty(sd)) {
					if (sc.contains(",") && sd.contains(",")) {
						String scArr[] = sc.split(",");
						String sdArr[] = sd.split(",");
						if (scArr.length == sdArr.length) {
							sql1 += " order by ";
							for (int i = 0; i < sdArr.length; i++) {
								// In a multi-column sort, each direction entry maps on its own:
								// "-1" or "desc" to desc, "1" or "asc" to asc, ignoring case.
								if ("-1".equals(sdArr[i])
										|| "desc".equalsIgnoreCase(sdArr[i].trim())) {
									sql1 += scArr[i] + " desc ";
								}
								else if ("1".equals(sdArr[i])
										|| "asc".equalsIgnoreCase(sdArr[i].trim())) {
									sql1 += scArr[i] + " asc ";
								}
								if (i < sdArr.length - 1) {
									sql1 += ", ";
								}
							}
						}
					}
					else {
						if ("-1".equals(sd)
								|| "desc".equals(sd.trim().trim().toLowerCase())) {
							sql1 += " order by " + sc + " desc ";
						}
						else if ("1".equals(sd)
								|| "asc".equals(sd.trim().toLowerCase())) {
							sql1 += " order by " + sc + " asc ";
						}
					}

				}
			}
			Query query = this.getSession().createSQLQuery(sql1);
			query = this.setParameter(query, params);
			// The total is the size of the whole unpaged result, so the query runs twice: once for
			// every row and once for the page.
			long total = query.list().size();
			pagination.setTotal(total);
			// The page window comes from the DataGrid's first-result and max-results values.
			query.setFirstResult(pagination.getFirstResult());
			query.setMaxResults(pagination.getMaxResults());
			query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			return query.list();
		}
		else {
			// Without a DataGrid, every row is returned as a map with no sorting added.
			Query query = this.getSession().createSQLQuery(sql);
			query = this.setParameter(query, params);
			query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			return query.list();
		}
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> getSqlMaps(String sql,
			Map<String, Object> params, Integer pageSize, Integer startRow) {
		// This variant declares no scalars. Paging applies only when both pageSize and startRow
		// are non-null.
		return getSqlMaps(sql, params, null, pageSize, startRow);
	}

	/** @see AppCommonDao */
	public List<Map<String, Object>> getSqlMapsByScalar(String sql,
			Map<String, Object> params, Set<String> scalarSet) {
		// The scalar variants return all rows, because null page size and start row turn paging
		// off.
		return getSqlMaps(sql, params, scalarSet, null, null);
	}

	/** @see AppCommonDao */
	public List<Map<String, Object>> getSqlMapsByScalar(String sql,
			Set<String> scalarSet) {
		return getSqlMaps(sql, null, scalarSet, null, null);
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> getSqlMaps(String sql,
			Map<String, Object> params, Set<String> scalarSet,
			Integer pageSize, Integer startRow) {
		// Scalars limit which aliases appear in each map. startRow is a zero-based offset.
		SQLQuery query = this.getSession().createSQLQuery(sql);
		query = this.setParameter(query, params);
		query = addScalar(query, scalarSet);
		if (pageSize != null && startRow != null) {
			query.setFirstResult(startRow);
			query.setMaxResults(pageSize);
		}
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return query.list();
	}
	
	/** @see AppCommonDao */
	@Override
	public List<Object[]> executeProcedureAndReturnListObjects (String procedure, List<Object> param){
		// The procedure text goes inside "{call ...}" as given, so it must carry its own
		// placeholders: "PR_X(?,?)" for two values. Values bind positionally from index 0 in list
		// order.
		SQLQuery query =this.getSession().createSQLQuery("{call "+procedure+"}");
		for(int i=0;i<param.size();i++){
			query.setParameter(i, param.get(i));
		}
		return query.list();
	}
	
	/** @see AppCommonDao */
	@Override
	public List<Map> executeProcedureAndReturnListMap(String procedure, List<Object> param) {
		// Same call as above, but each result row becomes a map keyed by column alias.
		SQLQuery query =this.getSession().createSQLQuery("{call "+procedure+"}");
		for(int i=0;i<param.size();i++){
			query.setParameter(i, param.get(i));
		}
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return query.list();
	}
	
	/** @see AppCommonDao */
	@Override
	public <T> DataGrid fetchPage(String sqlCountRows, String sqlFetchRows,
			final Object[] args, int pageNo, final int pageSize,
			final ParameterizedRowMapper<T> rowMapper) {
		// 执行两次查询，先得到总行数
		int rowCount = jdbcTemplate.queryForInt(sqlCountRows, args);
		int pageCount = rowCount / pageSize;
		if ((rowCount > pageSize * pageCount)) {
			pageCount++;
		}
		final DataGrid page = new DataGrid();
		page.setPageNum(pageNo);
		page.setPagesAvailable(pageCount);

		// 然后再执行第二次查询，得到一页的数据，同时需要指定rowMapper中当前页的currentRow从0开始
		final int startRow = (pageNo - 1) * pageSize;
		jdbcTemplate.query(sqlFetchRows, args, new ResultSetExtractor() {
			@Override
			public Object extractData(ResultSet rs) throws SQLException,
					DataAccessException {
				// Mapped rows are added to the list from page.getRows(), so they reach the caller
				// through the same DataGrid that is returned.
				List pageItems = page.getRows();
				int currentRow = 0;
				while (rs.next() && currentRow < startRow + pageSize) {
					if (currentRow >= startRow) {
						pageItems.add(rowMapper.mapRow(rs, currentRow));
					}
					currentRow++;
				}
				return page;
			}
		});
		return page;
	}
	
	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> queryPage(final String sql,
			Object[] args, int start, int limit) {
		// Both start and limit at or below zero mean no paging. A start of 0 or 1 gives a
		// first-page query bounded by limit alone. A larger start reads rows start + 1 through
		// start + limit: start 20 with limit 10 returns rows 21 to 30.
		if (start <= 0 && limit <= 0) {
			return jdbcTemplate.queryForList(sql, args);
		}
		String qsql = sql;
		if (start <= 1) {
			qsql = getLimitString(qsql, false);
			// The bound values are appended after the caller's args, in the order getLimitString
			// places its placeholders: the upper bound, then, with an offset, the lower bound.
			args = ArrayUtils.add(args, args.length, limit);
		}
		else {
			qsql = getLimitString(qsql, true);
			args = ArrayUtils.add(args, args.length, start + limit);
			args = ArrayUtils.add(args, args.length, start);
		}
		return jdbcTemplate.queryForList(qsql, args);
	}

	/** @see AppCommonDao */
	@Override
	public List<Map<String, Object>> queryPage(final String sql,
			int start, int limit) {
		// An empty array, so only the paging bounds are bound.
		Object[] args = new Object[] {};
		return this.queryPage(sql, args, start, limit);
	}

	/** @see AppCommonDao */
	@Override
	public <T> List<T> queryPage(final String sql, int start, int limit,
			final RowMapper<T> rowMapper) {
		if (start <= 0 && limit <= 0) {
			return jdbcTemplate.query(sql, rowMapper);
		}
		String qsql = sql;
		Object[] args = new Object[] {};
		// Same first-page rule as the Object[] version: a start of 0 or 1 bounds by limit only.
		if (start <= 1) {
			qsql = getLimitString(qsql, false);
			args = ArrayUtils.add(args, args.length, limit);
		}
		else {
			qsql = getLimitString(qsql, true);
			args = ArrayUtils.add(args, args.length, start + limit);
			args = ArrayUtils.add(args, args.length, start);
		}

		// 对于SQL参数，需要直接写入到查询语句中
		Pattern pattern = Pattern.compile("\\?");
		// Each pass replaces the first remaining '?' with the next value's text and rescans. Start
		// 20 with limit 10 makes the first '?' 30 and the second 20, so the query runs with no
		// bind parameters.
		Matcher matcher = pattern.matcher(qsql);
		int i = 0;
		while (i < args.length) {
			qsql = matcher.replaceFirst(args[i].toString());
			i++;
			matcher = pattern.matcher(qsql);
		}
		return jdbcTemplate.query(qsql, rowMapper);
	}

	/**
	 * 将sql变成分页sql语句
	 * 
	 * @param sql
	 * @return pagedSql
	 */
	private String getLimitString(String sql, boolean hasOffset) {
		// Wraps a query with the Oracle rownum pseudo-column. A trailing " for update" (11
		// characters) is taken off and put back after the wrapper, so the lock clause ends the
		// outer statement.
		sql = sql.trim();
		boolean isForUpdate = false;
		if (sql.toLowerCase().endsWith(" for update")) {
			sql = sql.substring(0, sql.length() - 11);
			isForUpdate = true;
		}

		// The capacity of the SQL length plus 100 leaves room for the wrapper text.
		StringBuffer pagingSelect = new StringBuffer(sql.length() + 100);
		// rownum is assigned as rows are produced, so "rownum > n" at the same level matches
		// nothing. The offset form therefore exposes it as rownum_ in an inner query and filters
		// on it outside.
		if (hasOffset) {
			pagingSelect
					.append("select * from ( select row_.*, rownum rownum_ from ( ");
		}
		else {
			pagingSelect.append("select * from ( ");
		}
		pagingSelect.append(sql);
		if (hasOffset) {
			pagingSelect.append(" ) row_ where rownum <= ?) t where rownum_ > ?");
		}
		else {
			// The form without an offset yields "select * from ( SQL ) t where rownum <= ?", with
			// a single placeholder for the row limit.
			pagingSelect.append(" ) t where rownum <= ?");
		}

		if (isForUpdate) {
			pagingSelect.append(" for update");
		}

		return pagingSelect.toString();
	}
}
