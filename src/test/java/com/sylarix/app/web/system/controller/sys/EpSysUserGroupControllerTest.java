/*
 * Tests user groups, which link users and roles. A user's grants in t_s_role_user follow every
 * change to the group's members or roles: adding grants the group's roles, and removing takes them
 * back, except roles still given by another group. Before each test, a department, two users and
 * two roles are inserted, and x4u1 already holds x4r1 directly. The body helper flushes after each
 * request so the JDBC checks see the writes. The link helpers find the id of a membership or
 * role-link row, which the delete actions take.
 */
package com.sylarix.app.web.system.controller.sys;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.sylarix.app.WebTestCase;

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class EpSysUserGroupControllerTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SessionFactory sessionFactory;

	@Before
	public void rows() {
		jdbc.update("insert into t_s_depart (ID, departname, parentdepartid) values ('x4d','四组部','1')");
		jdbc.update("insert into t_s_base_user (ID, username, realname, password, status, departid) values ('x4u1','x4zhao','赵',NULL,1,'x4d'),('x4u2','x4qian','钱',NULL,1,'x4d')");
		jdbc.update("insert into t_s_role (ID, rolecode, rolename) values ('x4r1','x4a','甲'),('x4r2','x4b','乙')");
		// x4u1 already holds x4r1: the group must not grant it twice
		jdbc.update("insert into t_s_role_user (ID, roleid, userid) values ('x4ru','x4r1','x4u1')");
	}

	private String body(MockHttpServletRequestBuilder req) throws Exception {
		String s = mvc.perform(req).andReturn().getResponse().getContentAsString();
		sessionFactory.getCurrentSession().flush();
		return s;
	}

	/**
	 * All changing actions go through POST to the same controller.
	 */
	private MockHttpServletRequestBuilder post(String action) {
		return call(HttpMethod.POST, "/epSysUserGroupController.do", action);
	}

	/**
	 * Sorted by roleid, so the lists compare as fixed strings.
	 */
	private List<String> grants(String userId) {
		return jdbc.queryForList("select roleid from t_s_role_user where userid=? order by roleid", String.class, userId);
	}

	private String link(String table, String column, String value) {
		// Finds a link row by one column only, which assumes just one matching row exists.
		return jdbc.queryForObject("select id from " + table + " where " + column + "=?", String.class, value);
	}

	@Test
	public void groupsMembersAndRolesKeepTheGrantsInStep() throws Exception {
		signIn("admin", "123456");
		body(post("save").param("code", "x4g").param("name", "销售组"));
		body(post("save").param("code", "x4h").param("name", "客服组"));
		String g = jdbc.queryForObject("select ID from ep_sys_usergroup where code='x4g'", String.class);
		// Saving with an id updates name and description, but the datagrid below still shows code
		// x4g, so the code does not change.
		body(post("save").param("id", g).param("code", "other").param("name", "销售一组").param("description", "改"));
		assertThat(body(get("/epSysUserGroupController.do", "datagrid")), containsString("\"name\":\"销售一组\",\"code\":\"x4g\",\"description\":\"改\",\"createUser\":\"1\""));

		body(post("saveSelectRole").param("usergroupid", g).param("roleIds", "x4r1"));
		assertThat(body(post("saveSelectUser").param("usergroupid", g).param("userIds", "")), containsString("请选择用户"));
		// Adding both users grants them x4r1. x4u1, who already held it, still ends up with it
		// only once.
		body(post("saveSelectUser").param("usergroupid", g).param("userIds", "x4u1,x4u2"));
		// A role added after the members is granted to them at once.
		body(post("saveSelectRole").param("usergroupid", g).param("roleIds", "x4r2"));
		assertEquals("[x4r1, x4r2]", grants("x4u1").toString());
		assertEquals("[x4r1, x4r2]", grants("x4u2").toString());
		String members = body(get("/epSysUserGroupController.do", "userDatagrid").param("usergroupid", g));
		assertThat(members, containsString("\"username\":\"x4zhao\""));
		assertThat(members, containsString("\"username\":\"x4qian\""));
		// The candidate list for members leaves out users already in the group.
		assertThat(body(get("/epSysUserGroupController.do", "getSelectUserList").param("usergroupid", g)), not(containsString("x4zhao")));
		assertThat(body(get("/epSysUserGroupController.do", "roleDatagrid").param("usergroupid", g)), containsString("\"rolecode\":\"x4b\""));
		String candidates = body(get("/epSysUserGroupController.do", "getSelectRoleList").param("usergroupid", g));
		// The candidate roles leave out both roles the group already has.
		assertThat(candidates, not(containsString("\"x4a\"")));
		assertThat(candidates, not(containsString("\"x4b\"")));

		assertThat(body(post("deleteSelectUser").param("id", "")), containsString("请选择需要删除的用户组用户"));
		// Removing x4u1 takes away both of the group's roles, including the x4r1 it held before
		// joining, leaving no grants.
		body(post("deleteSelectUser").param("id", link("ep_sys_usergroup_user", "userid", "x4u1")));
		assertEquals("[]", grants("x4u1").toString());
		// Removing x4r2 from the group revokes it from the remaining member x4u2.
		body(post("deleteSelectRole").param("id", link("ep_sys_usergroup_role", "roleid", "x4r2")));
		assertEquals("[x4r1]", grants("x4u2").toString());
		assertThat(body(get("/epSysUserGroupController.do", "userDatagrid").param("usergroupid", g)), not(containsString("x4zhao")));

		assertThat(body(post("deleteUserGroup").param("id", "")), containsString("请选择需要删除的用户组"));
		// Deleting group g leaves the other group x4h listed.
		body(post("deleteUserGroup").param("id", g));
		String groups = body(get("/epSysUserGroupController.do", "datagrid"));
		assertThat(groups, not(containsString("x4g")));
		assertThat(groups, containsString("\"code\":\"x4h\""));
	}

	private String link(String table, String group, String column, String value) {
		// Finds a link row by group and one column, since here both groups link the same user and
		// role.
		return jdbc.queryForObject("select id from " + table + " where usergroupid=? and " + column + "=?", String.class, group, value);
	}

	@Test
	public void aGrantAnotherGroupGivesStaysAndADeletedGroupTakesItsLinksAndGrants() throws Exception {
		signIn("admin", "123456");
		body(post("save").param("code", "x4g").param("name", "销售组"));
		body(post("save").param("code", "x4h").param("name", "客服组"));
		String g = jdbc.queryForObject("select ID from ep_sys_usergroup where code='x4g'", String.class);
		String h = jdbc.queryForObject("select ID from ep_sys_usergroup where code='x4h'", String.class);
		// x4u2 belongs to both groups: g gives x4r1 and x4r2, and h gives x4r2.
		body(post("saveSelectRole").param("usergroupid", g).param("roleIds", "x4r1,x4r2"));
		body(post("saveSelectUser").param("usergroupid", g).param("userIds", "x4u2"));
		body(post("saveSelectRole").param("usergroupid", h).param("roleIds", "x4r2"));
		body(post("saveSelectUser").param("usergroupid", h).param("userIds", "x4u2"));

		// Leaving g takes x4r1 away, but x4r2 stays because h still gives it.
		body(post("deleteSelectUser").param("id", link("ep_sys_usergroup_user", g, "userid", "x4u2")));
		assertEquals("[x4r2]", grants("x4u2").toString());
		body(post("saveSelectUser").param("usergroupid", g).param("userIds", "x4u2"));
		// Removing x4r2 from g does not revoke it, since x4u2 still gets it through h.
		body(post("deleteSelectRole").param("id", link("ep_sys_usergroup_role", g, "roleid", "x4r2")));
		assertEquals("[x4r1, x4r2]", grants("x4u2").toString());
		body(post("deleteUserGroup").param("id", g));
		// Deleting g removes x4r1, which only g gave, together with all of g's member and role
		// link rows.
		assertEquals("[x4r2]", grants("x4u2").toString());
		assertEquals(0, jdbc.queryForObject("select (select count(*) from ep_sys_usergroup_user where usergroupid=?) + (select count(*) from ep_sys_usergroup_role where usergroupid=?)",
				Integer.class, g, g).intValue());
	}
}
