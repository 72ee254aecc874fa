/*
 * Runs the common data methods against the real database: SQL and HQL queries, counts and updates,
 * paging by page numbers, by request parameters and by MmGrid, multi-column sorting, single
 * values, a sequence call, the cache aspect and procedures. Data tests first call rows(), which
 * inserts twenty rows S101 to S120 with note odd for S101, S103 and so on, even for the rest.
 */
package com.sylarix.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import org.springframework.test.context.web.WebAppConfiguration;

import com.alibaba.druid.pool.DruidDataSource;
import com.sylarix.app.cache.annotation.Cache;
import com.sylarix.app.cache.aop.AppCacheAspect;
import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.vo.easyui.DataGrid;
import com.sylarix.app.vo.sys.MmGrid;
import com.sylarix.app.web.system.entity.sys.EpSysSeqHistoryEntity;
import com.sylarix.app.web.system.service.sys.EpSysParameterService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jeecgframework.web.system.pojo.base.TSRole;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The common data layer as a caller uses it through the appCommonService bean, on rows of ep_sys_seq_history. */
@WebAppConfiguration
public class AppCommonServiceTest extends BaseTestCase {

	/**
	 * Selects only the rows rows() inserts; tests rewrite it with replace to select all columns,
	 * drop the id column, or bind the name as a parameter.
	 */
	private static final String ROWS = "select id, seqContent from ep_sys_seq_history where seqNameEn='svc'";

	@Autowired
	private AppCommonService appCommonService;
	@Autowired
	private EpSysParameterService epSysParameterService;
	@Autowired
	private AppCacheAspect appCacheAspect;
	/**
	 * Its prepared-statement counters show whether nextSeq closes what it opens.
	 */
	@Autowired
	@Qualifier("dataSource_jeecg")
	private DruidDataSource pool;
	/**
	 * Bound to the thread before each test, so methods that read paging and sorting from the
	 * current request read them from here.
	 */
	private MockHttpServletRequest request = new MockHttpServletRequest();

	@Before
	public void bind() {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	private void rows() {
		for (int i = 1; i <= 20; i++) {
			appCommonService.getJdbcTemplate().update(
					"insert into ep_sys_seq_history (seqNameEn, seqContent, note) values ('svc', ?, ?)", "S" + (100 + i), i % 2 == 0 ? "even" : "odd");
		}
	}

	@After
	public void unbind() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void sqlListCountAndUpdate() {
		rows();
		assertEquals(20, appCommonService.findBySql(ROWS).size());
		// Pages count from 1: page 2 of size 5 starts at the sixth row, S106.
		List<Map> page2 = appCommonService.findBySql(ROWS + " order by seqContent", 2, 5);
		assertEquals("S106", page2.get(0).get("seqContent"));
		Map<String, Object> odd = Collections.<String, Object>singletonMap("note", "odd");
		// The named parameter comes from the map; ten of the twenty rows are odd.
		assertEquals(10L, appCommonService.getAppCommonDao().countBySqlAndReturnLong(ROWS + " and note=:note", odd).longValue());
		assertEquals(10, appCommonService.executeSql2("update ep_sys_seq_history set note='x' where seqNameEn='svc' and note=:note", odd));
		assertEquals(10, ((Number) appCommonService.countBySql("select count(*) from ep_sys_seq_history where note='x'")).intValue());
		// Mapped onto the entity class; ordered by id, the first inserted row, S101, comes first.
		List<EpSysSeqHistoryEntity> entities = appCommonService.getListBySql(ROWS.replace("id, seqContent", "*") + " order by id", EpSysSeqHistoryEntity.class, true);
		assertEquals("S101", entities.get(0).getSeqContent());
		assertEquals(3, appCommonService.getAppCommonDao().getListFromSql(ROWS, 3, 0).size());
		assertEquals("S120", ((Map) appCommonService.fetchBySql(ROWS + " order by seqContent desc")).get("seqContent"));
	}

	@Test
	public void hqlFindCountFetchAndUpdate() {
		rows();
		String hql = "from EpSysSeqHistoryEntity where seqNameEn='svc'";
		assertEquals(20, appCommonService.find(hql).size());
		assertEquals(20L, appCommonService.count("select count(*) " + hql).longValue());
		List<EpSysSeqHistoryEntity> page = appCommonService.getPaginationListByHql(hql + " order by seqContent", 3, 5);
		// Page 3 of size 5 starts at row 11, S111.
		assertEquals("S111", page.get(0).getSeqContent());
		EpSysSeqHistoryEntity one = appCommonService.fetch("from EpSysSeqHistoryEntity where seqContent=?", "S105");
		assertEquals("odd", one.getNote());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("c", Arrays.asList("S101", "S102"));
		// A list bound to a named parameter expands into the in clause, so two rows change.
		assertEquals(2, appCommonService.executeHql("update EpSysSeqHistoryEntity set note='y' where seqContent in (:c)", params));
		// fetch returns null, not an error, when no row matches.
		assertNull(appCommonService.fetch("from EpSysSeqHistoryEntity where seqContent=?", "none"));
	}

	@Test
	public void dataGridsPageAndSortFromTheRequest() {
		rows();
		// Sorted by seqContent descending, page 1 is S120 to S116, so page 2 opens at S115, while
		// the total still counts all twenty.
		request.setParameter("page", "2");
		request.setParameter("rows", "5");
		request.setParameter("sort", "seqContent");
		request.setParameter("order", "desc");
		DataGrid dg = appCommonService.getDataGrid(ROWS);
		assertEquals(20L, dg.getTotal().longValue());
		assertEquals("S115", ((Map) dg.getRows().get(0)).get("seqContent"));
		DataGrid bySql = appCommonService.getDataGridBySql(ROWS);
		assertEquals(5, bySql.getRows().size());
		assertEquals("S115", ((Map) bySql.getRows().get(0)).get("seqContent"));
		// A sort value carrying a second statement still yields a normal five-row page.
		request.setParameter("sort", "seqContent desc; drop table t_s_role");
		assertEquals(5, appCommonService.getDataGrid(ROWS).getRows().size());
		// After the bound values come page 4 and size 6: rows 19 to 24 are asked for, and only
		// S119 and S120 exist.
		DataGrid fetched = appCommonService.getAppCommonDao().fetchPage("select count(*) from ep_sys_seq_history where seqNameEn=?",
				ROWS.replace("'svc'", "?") + " order by seqContent", new Object[] { "svc" }, 4, 6, new ParameterizedRowMapper<String>() {
					@Override
					public String mapRow(ResultSet rs, int rowNum) throws SQLException {
						return rs.getString("seqContent");
					}
				});
		assertEquals(Arrays.asList("S119", "S120"), fetched.getRows());
	}

	@Test
	public void mmGridFallsBackToPageOneWhenThePageStartsAtTheEnd() {
		rows();
		MmGrid mg = new MmGrid();
		// Page 3 of 10 would start at row 21, past the twenty rows, so the grid resets to page 1;
		// seqContent.desc sorts descending, putting S120 first.
		mg.setPage(3);
		mg.setLimit(10);
		mg.setSort("seqContent.desc");
		appCommonService.getMmGridByHql("from EpSysSeqHistoryEntity where seqNameEn='svc'", mg);
		assertEquals(1, mg.getPage());
		assertEquals("S120", ((EpSysSeqHistoryEntity) mg.getItems().get(0)).getSeqContent());
		mg.setPage(3);
		appCommonService.getMmGridBySql(ROWS, mg);
		assertEquals(1, mg.getPage());
		assertEquals(20L, mg.getTotalCount());
		// Page 2 of 10 is rows 11 to 20, a full page.
		mg.setPage(2);
		appCommonService.getMmGridBySql(ROWS, mg);
		assertEquals(10, mg.getItems().size());
	}

	@Test
	public void mmGridByHqlBindsItsParametersAndKeepsAnUpperCaseOrder() {
		rows();
		MmGrid mg = new MmGrid();
		mg.setPage(2);
		mg.setLimit(5);
		appCommonService.getMmGridByHql("from EpSysSeqHistoryEntity where seqNameEn=:n order by seqContent",
				Collections.<String, Object>singletonMap("n", "svc"), mg);
		assertEquals(20L, mg.getTotalCount());
		assertEquals("S106", ((EpSysSeqHistoryEntity) mg.getItems().get(0)).getSeqContent());
		mg.setSort("seqContent.desc");
		// The query already has an upper-case ORDER BY and the grid's descending sort is not
		// applied: page 2 still begins at S106, where descending order would give S115.
		appCommonService.getMmGridByHql("from EpSysSeqHistoryEntity where seqNameEn='svc' ORDER BY seqContent", mg);
		assertEquals("S106", ((EpSysSeqHistoryEntity) mg.getItems().get(0)).getSeqContent());
	}

	@Test
	public void sqlMapsSortByWordsAndSingleValuesKeepTheirErrors() {
		rows();
		DataGrid dg = new DataGrid();
		// Columns and directions pair by position: note descending puts odd before even, then
		// seqContent ascending puts S101 first.
		dg.setSortColumn("note,seqContent");
		dg.setSortDirection("desc,asc");
		List<Map<String, Object>> maps = appCommonService.getAppCommonDao().getSqlMaps(ROWS, dg);
		assertEquals("S101", maps.get(0).get("seqContent"));
		// No matching row gives null.
		assertNull(appCommonService.getAppCommonDao().queryForObject(ROWS.replace("id, ", "") + " and note='none'"));
		try {
			// More than one row is an error that reports the actual size.
			appCommonService.getAppCommonDao().queryForObject(ROWS.replace("id, ", ""));
			fail("twenty rows are not one value");
		} catch (IncorrectResultSizeDataAccessException e) {
			assertEquals(20, e.getActualSize());
		}
	}

	@Test
	public void nextSeqClosesItsCall() {
		// Open statements are the prepared count minus the closed count; the sequence call must
		// leave that number unchanged.
		long open = pool.getPreparedStatementCount() - pool.getClosedPreparedStatementCount();
		appCommonService.nextSeq("svc_call", false);
		assertEquals(open, pool.getPreparedStatementCount() - pool.getClosedPreparedStatementCount());
	}

	public static class Joiner {
		@Cache
		public String join(List<String> parts, long times) {
			return parts + "x" + times;
		}
	}

	@Test
	public void cachedMethodsRunForNullInterfaceAndLongArguments() {
		// A null key gives an empty list rather than an error.
		assertEquals(0, epSysParameterService.getChildsByKey(null).size());
		AspectJProxyFactory pf = new AspectJProxyFactory(new Joiner());
		pf.addAspect(appCacheAspect);
		// The aspect is applied by hand to a proxy of Joiner; the call must still return the
		// method's own result, the list's text, x and the number.
		Joiner j = pf.getProxy();
		assertEquals("[a]x2", j.join(Arrays.asList("a"), 2));
	}

	/** creating a procedure commits the open transaction, so this test writes no rows */
	@Test
	public void proceduresReturnTheirRows() {
		appCommonService.getJdbcTemplate().execute("create procedure pr_test_roles(in code varchar(10)) select rolecode, rolename from t_s_role where rolecode=code");
		try {
			List<Object[]> rows = appCommonService.getAppCommonDao().executeProcedureAndReturnListObjects("pr_test_roles(?)", Arrays.<Object>asList("admin"));
			assertEquals("admin", rows.get(0)[0]);
			List<Map> maps = appCommonService.getAppCommonDao().executeProcedureAndReturnListMap("pr_test_roles(?)", Arrays.<Object>asList("admin"));
			assertEquals("管理员", maps.get(0).get("rolename"));
			// The seeded user 1 has the admin role code.
			assertEquals("admin", appCommonService.getUserRole(appCommonService.get(org.jeecgframework.web.system.pojo.base.TSUser.class, "1")));
			// get must return an instance of exactly TSRole, not a generated subclass.
			assertEquals(TSRole.class, appCommonService.get(TSRole.class, "1").getClass());
		} finally {
			// Dropping the procedure in finally keeps it from outliving a failed assertion.
			appCommonService.getJdbcTemplate().execute("drop procedure pr_test_roles");
		}
	}
}
