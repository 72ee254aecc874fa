/*
 * Drives the menu API controller through MockMvc as a seeded user and checks the JSON and HTML it
 * returns. seed inserts a user in two roles, four functions in a two-level tree, the role grants,
 * and one role-specific order and icon, then signs in. The tests read genMenu in nested and flat
 * form, getBy, allTop, and the template-rendered allTopStr and allStr, and they call the
 * cache-refresh endpoint. The last test runs outside a transaction, so it deletes its tm-prefixed
 * rows itself.
 */
package com.sylarix.app.web.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.sylarix.app.WebTestCase;

import java.util.List;
import java.util.Map;

import org.jeecgframework.core.util.PasswordUtil;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class MenuApiTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/** tm_user in two roles: 系统管理 (参数 order 1, 用户 order 2) and 报表; 参数 granted by both; 报表 is first in its role */
	private void seed() {
		// Every id starts with tm so the rows can be removed by prefix. 参数's url carries an icon
		// after a comma, and ep_sys_role_function gives 报表 order 0 and its own icon within role
		// tmr2.
		String[] sql = {
				"insert into t_s_base_user (ID, username, password, status) values ('tmu', 'tm_user', '"
						+ PasswordUtil.encrypt("tm_user", "pw", PasswordUtil.getStaticSalt()) + "', 1)",
				"insert into t_s_user (id) values ('tmu')",
				"insert into t_s_role (ID, rolename) values ('tmr1', 'r1'), ('tmr2', 'r2')",
				"insert into t_s_role_user (ID, roleid, userid) values ('tmru1', 'tmr1', 'tmu'), ('tmru2', 'tmr2', 'tmu')",
				"insert into t_s_icon (ID, iconclas) values ('tmi', 'icon-home')",
				"insert into t_s_function (ID, functionname, functionlevel, functionurl, functionorder, functiontype, parentfunctionid, iconid) values "
						+ "('tmf1', '系统管理', 0, 'a.do', '1', 0, null, 'tmi'), ('tmf2', '用户', 1, 'u.do', '2', 0, 'tmf1', 'tmi'), "
						+ "('tmf3', '参数', 1, 'p.do,icon-cog', '1', 0, 'tmf1', 'tmi'), ('tmf4', '报表', 0, 'r.do', '2', 0, null, 'tmi')",
				"insert into t_s_role_function (ID, functionid, roleid) values ('tmrf1', 'tmf1', 'tmr1'), ('tmrf2', 'tmf2', 'tmr1'), "
						+ "('tmrf3', 'tmf3', 'tmr1'), ('tmrf4', 'tmf3', 'tmr2'), ('tmrf5', 'tmf4', 'tmr2')",
				"insert into ep_sys_role_function (ID, roleid, functionid, functionorder, functionicon) values ('tmerf', 'tmr2', 'tmf4', '0', 'r.png')" };
		for (String s : sql) {
			jdbcTemplate.update(s);
		}
		// Sign-in comes after the inserts so the user's credentials and grants already exist.
		signIn("tm_user", "pw");
	}

	private String body(String path, String action) throws Exception {
		return mvc.perform(get(path, action)).andReturn().getResponse().getContentAsString();
	}

	private String api(String action) throws Exception {
		return body("/menuApiController.do", action);
	}

	private List<Map<String, Object>> list(String json) throws Exception {
		return new ObjectMapper().readValue(json, List.class);
	}

	@Test
	public void genMenuNestsTheUsersFunctionsInTheirRoleOrderAndKeepsItPerSession() throws Exception {
		seed();
		// 报表 comes first because its role order 0 ranks ahead of 系统管理's order 1, and within 系统管理
		// 参数 (order 1) precedes 用户 (order 2). 参数 takes its icon from the part of its url after the
		// comma, while the others use their icon row.
		String nested = "[{\"id\":\"tmf4\",\"name\":\"报表\",\"url\":\"r.do\",\"icon\":\"icon-home\",\"level\":\"0\",\"type\":\"0\"},"
				+ "{\"id\":\"tmf1\",\"name\":\"系统管理\",\"url\":\"a.do\",\"icon\":\"icon-home\",\"level\":\"0\",\"type\":\"0\",\"children\":["
				+ "{\"id\":\"tmf3\",\"name\":\"参数\",\"url\":\"p.do,icon-cog\",\"icon\":\"icon-cog\",\"level\":\"1\",\"type\":\"0\"},"
				+ "{\"id\":\"tmf2\",\"name\":\"用户\",\"url\":\"u.do\",\"icon\":\"icon-home\",\"level\":\"1\",\"type\":\"0\"}]}]";
		assertEquals(nested, api("genMenu").trim());

		// isSimple=true gives a flat list with a parent field: null for the two top functions and
		// tmf1 for the rest.
		List<Map<String, Object>> flat = list(body("/menuApiController.do?isSimple=true", "genMenu"));
		assertEquals(4, flat.size());
		for (Map<String, Object> f : flat) {
			assertEquals("tmf1".equals(f.get("id")) || "tmf4".equals(f.get("id")) ? null : "tmf1", f.get("parent"));
		}
		// Removing 报表's grant leaves the menu unchanged, because it was built once and kept for
		// this session.
		jdbcTemplate.update("delete from t_s_role_function where ID = 'tmrf5'");
		assertEquals(nested, api("genMenu").trim());
	}

	@Test
	public void genMenuTakesAnIconlessFunctionsRoleOrderAndQuotesItsTexts() throws Exception {
		seed();
		// tmf5 has no iconid and no functionorder, and its name and url contain double quotes and
		// a backslash.
		jdbcTemplate.update("insert into t_s_function (ID, functionname, functionlevel, functionurl, functiontype, parentfunctionid)"
				+ " values ('tmf5', ?, 1, ?, 0, 'tmf1')", "日志 \"C:\\log\"", "l.do?f=\"a\"");
		jdbcTemplate.update("insert into t_s_role_function (ID, functionid, roleid) values ('tmrf6', 'tmf5', 'tmr1')");
		jdbcTemplate.update("insert into ep_sys_role_function (ID, roleid, functionid, functionorder) values ('tmerf5', 'tmr1', 'tmf5', '9')");
		// Index 4 is the new function, placed after the four seeded ones by its role order 9.
		Map<String, Object> f = list(body("/menuApiController.do?isSimple=true", "genMenu")).get(4);
		// The quotes and backslash come back intact, so the controller escapes them in its JSON.
		assertEquals("日志 \"C:\\log\"", f.get("name"));
		assertEquals("l.do?f=\"a\"", f.get("url"));
	}

	@Test
	public void getByGivesTheChildrenOfAParentOrOneFunction() throws Exception {
		seed();
		// pid lists a parent's children in order, id gives one function carrying its role order (0
		// for 报表), and a call with neither gives an empty body.
		List<Map<String, Object>> children = list(body("/menuApiController.do?pid=tmf1", "getBy"));
		assertEquals("参数", children.get(0).get("functionName"));
		assertEquals("用户", children.get(1).get("functionName"));
		assertEquals("0", list(body("/menuApiController.do?id=tmf4", "getBy")).get(0).get("functionOrder"));
		assertEquals("", api("getBy"));
	}

	@Test
	public void allTopGivesTheTopFunctionsWithTheirDeskIcon() throws Exception {
		seed();
		List<Map<String, Object>> top = list(api("allTop"));
		// The top functions come in role order, each with its icon object under tsiconDesk.
		assertEquals("tmf4", top.get(0).get("id"));
		assertEquals("tmf1", top.get(1).get("id"));
		assertEquals("tmi", ((Map<?, ?>) top.get(1).get("tsiconDesk")).get("id"));
	}

	@Test
	public void menuTextsComeFromTheTemplatesAndTheParameterUntilRefreshCacheClearsThem() throws Exception {
		seed();
		Gson gson = new Gson();
		String top = "<ul><li><a href=\"r.do\">报表</a></li><li><a href=\"a.do\">系统管理</a></li></ul>";
		// allTopStr is a JSON string that holds rendered HTML, hence the Gson decode.
		assertEquals(top, gson.fromJson(api("allTopStr"), String.class));
		String all = gson.fromJson(api("allStr"), String.class);
		assertTrue(all.startsWith("<ul class=\"nav nav-list\"><li><a href=\"r.do\">"));
		assertTrue(all.contains("<ul class=\"submenu\"><li><a href=\"p.do,icon-cog\">"));

		// The new parameter points allStr at the top-only template. An unknown req still reports
		// success, menuAll and config leave allStr unchanged, and only all makes the new template
		// take effect.
		jdbcTemplate.update("insert into ep_sys_parameter (paramKey, keys_, value_) values ('tmp', 'api.menu.allStrTemplate', '/template/api/menuAllTop.ftl')");
		assertTrue(body("/baseApiController.do?req=unknown", "refreshCache").contains("\"success\":true"));
		body("/baseApiController.do?req=menuAll", "refreshCache");
		assertEquals(all, gson.fromJson(api("allStr"), String.class));
		body("/baseApiController.do?req=config", "refreshCache");
		assertEquals(all, gson.fromJson(api("allStr"), String.class));
		body("/baseApiController.do?req=all", "refreshCache");
		assertEquals(top, gson.fromJson(api("allStr"), String.class));
	}

	/** the order and icon of a function within a role are shown, not written to the shared menu rows */
	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void theRoleOrderStaysOutOfTheMenuTable() throws Exception {
		// Runs without a transaction, so anything the API wrote would be committed and visible to
		// these queries.
		try {
			seed();
			api("genMenu");
			api("allTop");
			// The API showed order 0 and icon r.png, yet the stored row keeps functionorder 2 and
			// a null desk_iconid.
			assertEquals("2", jdbcTemplate.queryForObject("select functionorder from t_s_function where ID = 'tmf4'", String.class));
			assertEquals(null, jdbcTemplate.queryForObject("select desk_iconid from t_s_function where ID = 'tmf4'", String.class));
		} finally {
			for (String t : new String[] { "t_s_base_user", "t_s_user", "t_s_role", "t_s_role_user", "t_s_icon", "t_s_function",
					"t_s_role_function", "ep_sys_role_function" }) {
				// Deletes by the tm id prefix in every table seed filled, since these rows were
				// committed.
				jdbcTemplate.update("delete from " + t + " where ID like 'tm%'");
			}
		}
	}
}
