/*
 * Tests per-role menu order and icons kept in ep_sys_role_function. The left menu applies them to
 * the functions it shows, but never writes them back to t_s_function or t_s_icon. Before each
 * test, a small menu tree is inserted: parent x4f1, with children x4f2 (order 1) and x4f3 (order
 * 3). It is granted through role x4r to user x4u, who is registered as the client of the test's
 * HTTP session, so the controller builds the menu for that user. setRoleFunctionSort creates a
 * role row by roleid and functionid, or updates one by id.
 */
package com.sylarix.app.web.system.controller.sys;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.web.system.entity.sys.EpSysRoleFunctionEntity;

import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSFunction;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

public class EpSysRoleControllerTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SessionFactory sessionFactory;

	@Before
	public void rows() {
		jdbc.update("insert into t_s_icon (ID, iconname, iconpath) values ('x4i1','home','home.png'),('x4i2','set','set.png')");
		jdbc.update("insert into t_s_function (ID, functionname, functionlevel, functionurl, functionorder, functiontype, parentfunctionid, iconid)"
				+ " values ('x4f1','系统',0,'','2',0,NULL,'x4i1'),('x4f2','用户',1,'u.do','1',0,'x4f1','x4i2'),('x4f3','角色',1,'r.do','3',0,'x4f1','x4i2')");
		jdbc.update("insert into t_s_role (ID, rolecode, rolename) values ('x4r','x4m','菜单角色')");
		jdbc.update("insert into t_s_role_function (ID, functionid, roleid) values ('x4rf1','x4f1','x4r'),('x4rf2','x4f2','x4r'),('x4rf3','x4f3','x4r')");
		// The base user row and the t_s_user row share an id, so the TSUser loaded below has both
		// parts.
		jdbc.update("insert into t_s_base_user (ID, username, realname, password, status, departid) values ('x4u','x4menu','菜单',NULL,1,'1')");
		jdbc.update("insert into t_s_user (id) values ('x4u')");
		jdbc.update("insert into t_s_role_user (ID, roleid, userid) values ('x4ru','x4r','x4u')");
		Client c = new Client();
		c.setUser(systemService.get(TSUser.class, "x4u"));
		// The client is keyed by the mock session's id, so every request in the test runs as x4u.
		ClientManager.getInstance().addClinet(session.getId(), c);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void leftMenuTakesTheRolesOrderAndIconAndLeavesTheFunctionsAlone() throws Exception {
		mvc.perform(call(HttpMethod.GET, "/epSysRoleController.do", "setRoleFunctionSortIndex").param("roleId", "x4r").param("functionId", "x4f3"))
				.andExpect(view().name("com/sylarix/app/web/system/sys/epSysRole-setRoleFunctionSortIndex"));
		// The first POST passes roleid and functionid, with no id, and creates a role row with
		// order 5 and icon a.png.
		mvc.perform(call(HttpMethod.POST, "/epSysRoleController.do", "setRoleFunctionSort").param("roleid", "x4r").param("functionid", "x4f3")
				.param("functionorder", "5").param("functionicon", "a.png")).andExpect(content().string(containsString("设置角色内菜单排序和图标成功")));
		// Flushed so the JDBC query below can find the new row's id.
		sessionFactory.getCurrentSession().flush();
		String id = jdbc.queryForObject("select ID from ep_sys_role_function where roleid='x4r' and functionid='x4f3'", String.class);
		EpSysRoleFunctionEntity rf = (EpSysRoleFunctionEntity) mvc.perform(get("/epSysRoleController.do", "setRoleFunctionSortIndex")
				.param("roleId", "x4r").param("functionId", "x4f3")).andReturn().getRequest().getAttribute("rf");
		assertEquals("5", rf.getFunctionorder());
		// The POST by id changes the same row to order 0 and icon b.png.
		mvc.perform(call(HttpMethod.POST, "/epSysRoleController.do", "setRoleFunctionSort").param("id", id)
				.param("functionorder", "0").param("functionicon", "b.png"));

		// menuMap is keyed by menu level: 0 holds x4f1 and 1 holds its children.
		Map<Integer, List<TSFunction>> menu = (Map<Integer, List<TSFunction>>) mvc.perform(get("/epSysRoleController.do", "left"))
				.andExpect(view().name("main/left")).andReturn().getRequest().getAttribute("menuMap");
		assertEquals("x4f1", menu.get(0).get(0).getId());
		List<TSFunction> second = menu.get(1);
		// x4f3 now comes first because its role order 0 sorts before x4f2's own order 1.
		assertEquals("x4f3", second.get(0).getId());
		assertEquals("0", second.get(0).getFunctionOrder());
		assertEquals("b.png", second.get(0).getTSIcon().getIconPath());
		assertEquals("x4f2", second.get(1).getId());
		sessionFactory.getCurrentSession().flush();
		// After a flush, the function still has order 3 and the shared icon still has set.png, so
		// the overrides only touched the objects shown in the menu.
		assertEquals("3", jdbc.queryForObject("select functionorder from t_s_function where ID='x4f3'", String.class));
		assertEquals("set.png", jdbc.queryForObject("select iconpath from t_s_icon where ID='x4i2'", String.class));
	}

	private EpSysRoleFunctionEntity sortIndexRow(String functionId) throws Exception {
		return (EpSysRoleFunctionEntity) mvc.perform(get("/epSysRoleController.do", "setRoleFunctionSortIndex").param("roleId", "x4r")
				.param("functionId", functionId)).andReturn().getRequest().getAttribute("rf");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFunctionWithoutIconOrWithAQuoteInItsIdHasItsRoleOrder() throws Exception {
		// x4f4 has no icon, and the second id contains a single quote, written '' inside the SQL
		// literal.
		jdbc.update("insert into t_s_function (ID, functionname, functionlevel, functionurl, functionorder, functiontype, parentfunctionid)"
				+ " values ('x4f4','日志',1,'l.do','4',0,'x4f1'),('x4''f','审计',1,'s.do','5',0,'x4f1')");
		jdbc.update("insert into t_s_role_function (ID, functionid, roleid) values ('x4rf4','x4f4','x4r')");
		// With no role row yet, the sort page shows the function's own order, 4.
		assertEquals("4", sortIndexRow("x4f4").getFunctionorder());
		jdbc.update("insert into ep_sys_role_function (ID, roleid, functionid, functionorder, functionicon) values"
				+ " ('x4erf','x4r','x4f4','0','l.png'),('x4erq','x4r','x4''f','0','s.png')");
		Map<Integer, List<TSFunction>> menu = (Map<Integer, List<TSFunction>>) mvc.perform(get("/epSysRoleController.do", "left"))
				.andReturn().getRequest().getAttribute("menuMap");
		// The role order 0 puts x4f4 first among the children, even though it has no icon of its
		// own.
		assertEquals("x4f4", menu.get(1).get(0).getId());
		// The lookup by an id containing a quote still finds that function's role row.
		assertEquals("x4erq", sortIndexRow("x4'f").getId());
	}
}
