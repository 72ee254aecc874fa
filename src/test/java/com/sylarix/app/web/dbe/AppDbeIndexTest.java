/*
 * Tests the SQL console controller, which runs free SQL from request parameters only when the
 * request carries the key of the day. Before each test, an admin signs in and the key is computed
 * the same way the index page computes it: "admin" is encrypted with a fixed prefix plus today's
 * date and the static salt. The run helper sends every action as a GET with key and sql parameters
 * and decodes the JSON reply. One test checks that a wrong key blocks both queries and updates.
 * Another checks that a query can go to a data source registered from an ep_sys_dds row.
 */
package com.sylarix.app.web.dbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sylarix.app.WebTestCase;
import com.sylarix.app.core.extend.datasource.DynamicCreateDataSourceBean;
import com.sylarix.app.util.DateUtil;
import com.sylarix.app.util.PropertiesUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jeecgframework.core.util.PasswordUtil;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class AppDbeIndexTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private DynamicCreateDataSourceBean dynamicCreateDataSourceBean;
	private String key;

	@Before
	public void signInAdmin() {
		signIn("admin", "123456");
		// The key depends on today's date in yyyyMMdd form, so it is recomputed before each test
		// and matches only requests made on the same day.
		key = PasswordUtil.encrypt("admin", "examplecorp-" + DateUtil.format(new Date(), "yyyyMMdd"), PasswordUtil.getStaticSalt());
	}

	/**
	 * The extra params are read as name/value pairs, so an odd count throws at params[i + 1].
	 */
	private Map<String, Object> run(String action, String key, String sql, String... params) throws Exception {
		MockHttpServletRequestBuilder req = get("/appDbeIndexController.do", action).param("key", key).param("sql", sql);
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		String body = mvc.perform(req).andReturn().getResponse().getContentAsString();
		// An empty body gives null instead of a map; a query with a wrong key gets this empty
		// reply.
		return body.isEmpty() ? null : new ObjectMapper().readValue(body, Map.class);
	}

	@Test
	public void indexShowsTheKeyOfTheDay() throws Exception {
		mvc.perform(get("/appDbeIndexController.do", "index"))
				.andExpect(view().name("com/sylarix/app/web/dbe/appDbeIndex-index")).andExpect(request().attribute("realKey", key));
	}

	@Test
	public void sqlRunsWithTheKeyOfTheDayOnly() throws Exception {
		Map<String, Object> j = run("executeUpdate", key,
				"insert into ep_sys_parameter (paramKey, keys_) values ('tdb1', 'tdb.a'), ('tdb2', 'tdb.b'), ('tdb3', 'tdb.c')");
		assertEquals(true, j.get("success"));
		// The three rows sort as tdb.a, tdb.b, tdb.c. With two rows per page, page 2 holds only
		// tdb.c, while total still counts all 3.
		Map<String, Object> dg = run("executeQuery", key, "select keys_ from ep_sys_parameter where paramKey like 'tdb%' order by keys_", "page", "2",
				"rows", "2");
		assertEquals(3, dg.get("total"));
		assertEquals("tdb.c", ((List<Map<String, Object>>) dg.get("rows")).get(0).get("keys_"));

		// A wrong key on a query writes nothing, but on an update it returns a message, and the
		// count below shows the delete did not run.
		assertEquals(null, run("executeQuery", "wrong", "select 1"));
		j = run("executeUpdate", "wrong", "delete from ep_sys_parameter where paramKey like 'tdb%'");
		assertEquals("请输入正确的KEY", j.get("msg"));
		assertEquals(3, jdbcTemplate.queryForObject("select count(*) from ep_sys_parameter where paramKey like 'tdb%'", Integer.class).intValue());
		// A statement that fails still gets a JSON reply, with success false and the error text
		// after a fixed prefix.
		j = run("executeUpdate", key, "update no_such_table set a = 1");
		assertFalse((Boolean) j.get("success"));
		assertTrue(((String) j.get("msg")).startsWith("执行新增、更新或删除操作发现问题"));
	}

	@Test
	public void queryRunsOnTheDataSourceOfAnEpSysDdsRow() throws Exception {
		// The new row points at the same database settings as the main connection, read from
		// dbconfig.properties.
		jdbcTemplate.update("insert into ep_sys_dds (ID, DBKEY, DBTYPE, DRIVERCLASS, URL, DBUSER, DBPASSWORD) values ('tdds', 'tdds', 'mysql', ?, ?, ?, ?)",
				PropertiesUtil.getValue("dbconfig.properties", "jdbc.driver"), PropertiesUtil.getValue("dbconfig.properties", "jdbc.url"),
				PropertiesUtil.getValue("dbconfig.properties", "jdbc.username"), PropertiesUtil.getValue("dbconfig.properties", "jdbc.password"));
		// Registration must follow the insert, so that the dbkey "tdds" can be resolved by the
		// query below.
		dynamicCreateDataSourceBean.regDynamicBean();
		Map<String, Object> dg = run("executeQuery", key, "select database() db", "dbkey", "tdds");
		assertEquals("sylarix", ((List<Map<String, Object>>) dg.get("rows")).get(0).get("db"));
	}
}
