/*
 * Walks the shortcut controller through its whole life cycle: add, list, index, status changes,
 * edit and delete. Shortcut rows are joined to the function and icon inserted first. The body
 * helper flushes the Hibernate session after each request, so the JDBC checks see the controller's
 * writes. Every name starts with x4, so the final count can show that all test rows are gone.
 */
package com.sylarix.app.web.system.controller.ext;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.web.system.entity.ext.EpSysShortcutEntity;

import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class EpSysShortcutControllerTest extends WebTestCase {

	private static final String U = "/epSysShortcutController.do";

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Without the flush, writes from the request could still be pending when the next JDBC query
	 * runs.
	 */
	private String body(MockHttpServletRequestBuilder req) throws Exception {
		String s = mvc.perform(req).andReturn().getResponse().getContentAsString();
		sessionFactory.getCurrentSession().flush();
		return s;
	}

	private String idOf(String name) {
		return jdbc.queryForObject("select ID from ep_sys_shortcut where name=?", String.class, name);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void shortcutsAreKeptAndShownToTheirUser() throws Exception {
		jdbc.update("insert into t_s_icon (ID, iconname, iconpath, iconclas) values ('x4i','set','set.png','icon-x4')");
		// Two top-level functions share one icon, so the index can show a url and an icon class
		// for each shortcut.
		jdbc.update("insert into t_s_function (ID, functionname, functionlevel, functionurl, functionorder, functiontype, parentfunctionid, iconid)"
				+ " values ('x4f1','用户',1,'x4u.do','1',0,NULL,'x4i'),('x4f2','角色',1,'x4r.do','2',0,NULL,'x4i')");
		signIn("admin", "123456");
		// Three shortcuts: an active one and an inactive one (status 0) for user 1, and an active
		// one for another user.
		body(call(HttpMethod.POST, U, "doAdd").param("name", "x4用户").param("functionid", "x4f1").param("userid", "1").param("status", "1"));
		body(call(HttpMethod.POST, U, "doAdd").param("name", "x4角色").param("functionid", "x4f2").param("userid", "1").param("status", "0"));
		body(call(HttpMethod.POST, U, "doAdd").param("name", "x4别人").param("functionid", "x4f2").param("userid", "x4other").param("status", "1"));
		String a = idOf("x4用户"), b = idOf("x4角色");
		// The name filter x4* and userid 1 match both of user 1's shortcuts and leave out the
		// other user's, so the total is 2.
		String grid = body(get(U, "datagrid").param("name", "x4*").param("userid", "1").param("page", "1").param("rows", "10"));
		assertThat(grid, containsString("\"total\":2"));
		assertThat(grid, not(containsString("x4别人")));

		List<Map<String, Object>> rows = (List<Map<String, Object>>) mvc.perform(get(U, "index"))
				.andExpect(view().name("com/sylarix/app/web/system/ext/epSysShortcut-index")).andReturn().getRequest().getAttribute("rows");
		// Index rows carry functionurl and iconclas from the joined function and icon. x4r.do is
		// missing because its shortcut has status 0.
		assertThat(rows.toString(), containsString("functionurl=x4u.do, iconclas=icon-x4"));
		assertThat(rows.toString(), not(containsString("x4r.do")));
		assertThat(body(get(U, "dg").param("status", "0")), containsString("x4角色"));
		// An empty ids list is rejected with a message, and no status changes.
		assertThat(body(call(HttpMethod.POST, U, "updateStatus").param("ids", "").param("status", "1")), containsString("请检查参数"));
		// Both of user 1's shortcuts are set to status 0, so neither shows among the active ones.
		body(call(HttpMethod.POST, U, "updateStatus").param("ids", a + "," + b).param("status", "0"));
		assertThat(body(get(U, "dg").param("status", "1")), not(containsString("x4用户")));

		EpSysShortcutEntity page = (EpSysShortcutEntity) mvc.perform(get(U, "goUpdate").param("id", b)).andReturn().getRequest().getAttribute("epSysShortcutPage");
		assertEquals("x4f2", page.getFunctionid());
		// The update sends only the name, and the stored functionid stays as it was.
		body(call(HttpMethod.POST, U, "doUpdate").param("id", b).param("name", "x4角色管理"));
		assertEquals("x4f2", jdbc.queryForObject("select functionid from ep_sys_shortcut where name='x4角色管理'", String.class));
		body(call(HttpMethod.POST, U, "doBatchDel").param("ids", a + "," + b));
		body(call(HttpMethod.POST, U, "doDel").param("id", idOf("x4别人")));
		// Batch delete and single delete together remove all three rows.
		assertEquals(0, jdbc.queryForInt("select count(*) from ep_sys_shortcut where name like 'x4%'"));
	}
}
