/*
 * Checks that SqlUtil builds dialect-specific SQL fragments from the static AppCache.dbType. The
 * "mysql" fragments are run against the injected JdbcTemplate's database and their results are
 * checked. The sqlserver, oracle, db2 and unknown-dialect fragments are compared as exact text.
 * Because dbType is a static field shared by every test, each test sets it first and restoreDbType
 * puts "mysql" back afterwards, so the order in which tests run cannot leak a dialect.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.springframework.test.context.web.WebAppConfiguration;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.common.BaseTestCase;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

@WebAppConfiguration
public class SqlUtilTest extends BaseTestCase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Runs after every test, whether or not its assertions passed, so a failing dialect test still
	 * leaves "mysql" for the next one.
	 */
	@After
	public void restoreDbType() {
		AppCache.dbType = "mysql";
	}

	@Test
	public void mysqlTextRunsOnMariadb() {
		AppCache.dbType = "mysql";
		// A one-row derived table with a fixed timestamp in d, a null in x and a literal in y;
		// every query below selects from it, so each result is known in advance.
		String from = " from (select timestamp'2024-01-02 03:04:05' d, null x, 'v' y) t";
		Map<String, Object> row = jdbcTemplate.queryForMap("select " + SqlUtil.convertDate("t.d") + ","
				+ SqlUtil.convertToDate("t.d", false, "yyyy-MM-dd HH:mm:ss") + " s," + SqlUtil.convertNull("x") + ","
				+ SqlUtil.convertFields("t.y") + "," + SqlUtil.getNowDate() + " n" + from);
		// The result keys come from the aliases SqlUtil appends, such as d for t.d and x for x.
		assertEquals("2024-01-02", row.get("d"));
		assertEquals("2024-01-02 03:04:05", row.get("s"));
		// convertNull turns the null into an empty string instead of returning null.
		assertEquals("", row.get("x"));
		assertEquals("v", row.get("y"));
		// a qualified field, the now field with its alias and the date-only format
		Map<String, Object> more = jdbcTemplate.queryForMap("select " + SqlUtil.convertNull("t.x") + "," + SqlUtil.convertDate("now") + ","
				+ SqlUtil.convertDate("t.d", false, SqlUtil.formatType_yyyy_mm_dd) + " a,"
				+ SqlUtil.convertToDate("t.d", false, SqlUtil.formatType_yyyy_mm_dd) + " b" + from);
		assertEquals("", more.get("x"));
		// The value of now changes between runs, so only its date-only shape is checked.
		assertTrue(((String) more.get("now")).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("2024-01-02", more.get("a"));
		assertEquals("2024-01-02", more.get("b"));
		// Of the three values only "a" exists in the table, so a count of 1 shows that the empty
		// string and the value holding a quote go in as literals without breaking the statement or
		// matching another row.
		assertEquals(1, jdbcTemplate.queryForObject("select count(*) from (select 'a' v union select 'b' union select 'c') t where v in ("
				+ SqlUtil.getSqlInFormatStr(Arrays.asList("a", "", "o'k")) + ")", Integer.class).intValue());
		assertEquals("now() now", SqlUtil.convertToDate());
		assertEquals("date_format(now(),'%Y-%m-%d') ", SqlUtil.convertDate());
	}

	@Test
	public void eachDbType() {
		// Each block switches the static dialect and checks the exact text, including the trailing
		// space left where no alias is added.
		AppCache.dbType = "sqlserver";
		assertEquals("a.b", SqlUtil.convertFields("a.b"));
		// The comma list is handled field by field, and the name now maps to the dialect's
		// current-date function instead of a column.
		assertEquals("cast(t.d as date) d,getdate() now", SqlUtil.convertToDate("t.d,now"));
		assertEquals("CONVERT(varchar(100), t.d, 120) ", SqlUtil.convertDate("t.d", false, "yyyy-MM-dd HH:mm:ss"));
		// With the flag true, the last part of the qualified name, d, is appended as the alias.
		assertEquals("CONVERT(varchar(100), t.d, 23) d", SqlUtil.convertDate("t.d", true, SqlUtil.formatType_yyyy_mm_dd));
		assertEquals("cast(t.d as date) ", SqlUtil.convertToDate("t.d", false, SqlUtil.formatType_yyyy_mm_dd));
		assertEquals("getdate()", SqlUtil.getNowDate());
		assertEquals("case when a is null then '' else a end as 'a'", SqlUtil.convertNull("a"));

		AppCache.dbType = "oracle";
		// With both flags true, each field is wrapped in to_char and given a double-quoted alias.
		assertEquals("to_char(a.b) \"b\",to_char(c) \"c\"", SqlUtil.convertFields("a.b,c", true, true));
		assertEquals("a.b \"b\"", SqlUtil.convertFields("a.b"));
		assertEquals("to_date(t.d,'YYYY-MM-DD HH24:MI:SS') ", SqlUtil.convertToDate("t.d", false, "yyyy-MM-dd HH:mm:ss"));
		assertEquals("to_char(sysdate,'yyyy-mm-dd') ", SqlUtil.convertDate());
		assertEquals("sysdate", SqlUtil.getNowDate());
		assertEquals("coalesce(a,'') a,coalesce(t.b,'') b", SqlUtil.convertNull("a,t.b"));
		assertEquals("to_char(sysdate,'yyyy-mm-dd') now", SqlUtil.convertDate("now"));

		AppCache.dbType = "db2";
		assertEquals("VARCHAR(a) \"a\"", SqlUtil.convertFields("a", true, true));
		assertEquals("current date now", SqlUtil.convertToDate());
		assertEquals("to_char(t.d,'yyyy-mm-dd') d", SqlUtil.convertDate("t.d"));
		assertEquals("current date", SqlUtil.getNowDate());
		assertEquals("(CASE WHEN a IS NULL THEN '' ELSE a END ) a", SqlUtil.convertNull("a"));

		// An unrecognised dialect passes the field through with no null handling, and now becomes
		// a blank.
		AppCache.dbType = "other";
		assertEquals(" ", SqlUtil.getNowDate());
		assertEquals("t.d d", SqlUtil.convertToDate("t.d"));
		assertEquals("a", SqlUtil.convertNull("a"));
	}
}
