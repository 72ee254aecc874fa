/*
 * Exercises the handlers of appCommonController through the filtered MockMvc of WebTestCase, on
 * rows seeded before every test: kicking users, cache reloads, authority and function trees, user
 * search, generic grids and combo sources, the check-code image, downloads, zipping generated
 * source and plain page views. Most tests sign in as admin on the shared session; sessionOf gives
 * a second user its own session.
 */
package com.sylarix.app.common;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.common.controller.AppCommonController;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.jeecgframework.web.system.service.impl.SystemServiceImpl;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AppCommonControllerTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Seeds a small tree and its grants: function tf1 with children tf2 and tf3, role tr2 granted
	 * tf1 and tf2 but not tf3, and users tu2 and tu3 in department td2, of whom only tu2 holds
	 * tr2.
	 */
	@Before
	public void rows() {
		jdbc.update("insert into t_s_icon (ID, iconname, iconpath) values ('ti1','home','plug-in/home.png'),('ti2','set','plug-in/set.png')");
		jdbc.update("insert into t_s_function (ID, functionname, functionlevel, functionurl, functionorder, functiontype,"
				+ " parentfunctionid, iconid, desk_iconid) values ('tf1','系统',0,'','2',0,NULL,'ti1',NULL),"
				+ "('tf2','用户',1,'u.do','1',0,'tf1','ti2',NULL),('tf3','角色',1,'r.do','3',0,'tf1','ti2',NULL)");
		jdbc.update("insert into t_s_role (ID, rolecode, rolename) values ('tr2','tuser','测试角色')");
		jdbc.update("insert into t_s_role_function (ID, functionid, roleid) values ('trf1','tf1','tr2'),('trf2','tf2','tr2')");
		jdbc.update("insert into t_s_depart (ID, departname, parentdepartid) values ('td2','测试部','1')");
		// These users have no password; tests reach them through sessionOf, which loads a user by
		// id.
		jdbc.update("insert into t_s_base_user (ID, username, realname, password, status, departid) values ('tu2','tzhang','张测试',NULL,1,'td2'),('tu3','tli','李测试',NULL,1,'td2')");
		jdbc.update("insert into t_s_user (id) values ('tu2'),('tu3')");
		jdbc.update("insert into t_s_user_org (ID, user_id, org_id) values ('tuo2','tu2','td2'),('tuo3','tu3','td2')");
		jdbc.update("insert into t_s_role_user (ID, roleid, userid) values ('tru2','tr2','tu2')");
	}

	/**
	 * Opens a separate session whose registered Client holds the user loaded by id; the shared
	 * session is untouched, so one request can switch users by passing this session.
	 */
	private MockHttpSession sessionOf(String userId) {
		MockHttpSession s = new MockHttpSession();
		Client c = new Client();
		c.setUser(systemService.get(TSUser.class, userId));
		ClientManager.getInstance().addClinet(s.getId(), c);
		return s;
	}

	@Test
	public void killLoginUserNeedsAnAdminAndAName() throws Exception {
		signIn("admin", "123456");
		MockHttpSession zhang = sessionOf("tu2");
		// tzhang holds only the test role, so asking to kick admin is refused.
		mvc.perform(get("/appCommonController.do", "killLoginUser").session(zhang).param("userName", "admin"))
				.andExpect(content().string(containsString("没有权限操作")));
		// Without userName there is no user to kick, even for admin.
		mvc.perform(get("/appCommonController.do", "killLoginUser")).andExpect(content().string(containsString("需要踢出的用户不存在")));
		mvc.perform(get("/appCommonController.do", "killLoginUser").param("userName", "tzhang"))
				.andExpect(content().string(containsString("踢出成功")));
		// The kick removed the client registered for tzhang's session.
		assertNull(ClientManager.getInstance().getClient(zhang.getId()));
	}

	@Test
	public void clearAllCacheReloadsIconsAndTypesAndDropsTheMenu() throws Exception {
		TSUser admin = signIn("admin", "123456");
		jdbc.update("insert into t_s_typegroup (ID, typegroupcode, typegroupname) values ('tg1','tsex','性别')");
		jdbc.update("insert into t_s_type (ID, typecode, typename, typegroupid) values ('tt1','0','男','tg1'),('tt2','1','女','tg1')");
		// Whatever is stored under the user id plus _leftMenuCache is expected to be removed by
		// clearAllCache.
		session.setAttribute(admin.getId() + "_leftMenuCache", "menu");
		mvc.perform(get("/appCommonController.do", "clearAllCache")).andExpect(content().string(containsString("\"success\":true")));
		// The static icon and type-group maps are reloaded from the tables: ti2's path comes from
		// rows(), and tsex holds the two types inserted above.
		assertEquals("plug-in/set.png", SystemServiceImpl.allTSIcons.get("ti2").getIconPath());
		assertEquals(2, SystemServiceImpl.allTypeGroups.get("tsex").size());
		assertNull(session.getAttribute(admin.getId() + "_leftMenuCache"));
	}

	@Test
	public void setAuthorityAndFunctionGridBuildTheTrees() throws Exception {
		signIn("admin", "123456");
		// Children of tf1 are listed for role tr2, checked where the role holds a grant: tf2 is
		// granted, tf3 is not.
		mvc.perform(get("/appCommonController.do", "setAuthority").param("roleId", "tr2").param("id", "tf1"))
				.andExpect(content().string(containsString("{\"id\":\"tf2\",\"text\":\"用户\",\"iconCls\":null,\"checked\":true")))
				.andExpect(content().string(containsString("{\"id\":\"tf3\",\"text\":\"角色\",\"iconCls\":null,\"checked\":false")));
		// With an id, functionGrid lists that function's children with the parent's id and name
		// and the child's url.
		mvc.perform(get("/appCommonController.do", "functionGrid").param("id", "tf1"))
				.andExpect(content().string(containsString("\"id\":\"tf2\",\"text\":\"用户\",\"parentId\":\"tf1\",\"parentText\":\"系统\",\"src\":\"u.do\"")));
		// a user without the admin role sees the functions of his roles only
		mvc.perform(get("/appCommonController.do", "functionGrid").session(sessionOf("tu2")))
				.andExpect(content().string(containsString("\"id\":\"tf1\""))).andExpect(content().string(containsString("\"state\":\"closed\"")))
				.andExpect(content().string(not(containsString("\"id\":\"1\""))));
		// An id holding a backslash and quote matches no function; the answer is an empty JSON
		// array, not an error.
		mvc.perform(get("/appCommonController.do", "functionGrid").param("id", "tf1\\'")).andExpect(content().string("[]"));
	}

	@Test
	public void queryUserJoinsDepartmentsAndPages() throws Exception {
		signIn("admin", "123456");
		// 张测 matches only the real name 张测试, and the row carries the department name joined
		// through td2.
		mvc.perform(get("/appCommonController.do", "queryUser").param("q", "张测"))
				.andExpect(content().string("{\"total\":1,\"rows\":[{\"id\":\"tu2\",\"username\":\"tzhang\",\"realname\":\"张测试\",\"departname\":\"测试部\"}]}"));
		// 测试 matches both test users; with one row per page sorted by id ascending, page 2 holds
		// tu3 while total still counts both.
		mvc.perform(get("/appCommonController.do", "queryUser").param("q", "测试").param("page", "2").param("rows", "1").param("sort", "id")
				.param("order", "asc")).andExpect(content().string(containsString("\"total\":2,\"rows\":[{\"id\":\"tu3\"")));
	}

	@Test
	public void getDatagridByTableByEntityAndRefused() throws Exception {
		signIn("admin", "123456");
		// By table, only the listed columns come back, sorted by id descending, so tr2 is followed
		// by another role row.
		mvc.perform(get("/appCommonController.do", "getDatagrid").param("tableName", "t_s_role").param("field", "id,rolecode")
				.param("sort", "id").param("order", "desc")).andExpect(content().string(containsString("{\"id\":\"tr2\",\"rolecode\":\"tuser\"},{\"id\":\"")));
		// By entity, a parameter such as roleCode narrows the rows and field names are entity
		// properties, so exactly one role comes back.
		mvc.perform(get("/appCommonController.do", "getDatagrid").param("entityName", "org.jeecgframework.web.system.pojo.base.TSRole")
				.param("roleCode", "tuser").param("field", "id,roleName"))
				.andExpect(content().string("{\"total\":1,\"rows\":[{\"id\":\"tr2\",\"roleName\":\"测试角色\"}]}"));
		// A column list naming something other than a plain column gives an empty body.
		mvc.perform(get("/appCommonController.do", "getDatagrid").param("tableName", "t_s_role").param("columns", "id,document.cookie"))
				.andExpect(content().string(""));
		// only columns of a table of the program's database, only mapped entities
		mvc.perform(get("/appCommonController.do", "getDatagrid").param("tableName", "t_s_role").param("columns", "count(*)"))
				.andExpect(content().string(""));
		// A class that is not a mapped entity gives an empty body too.
		mvc.perform(get("/appCommonController.do", "getDatagrid").param("entityName", "java.util.ArrayList")).andExpect(content().string(""));
	}

	@Test
	public void getComboDsGivesIdAndText() throws Exception {
		signIn("admin", "123456");
		// topLine 2 opens the list with an empty id and the text 请选择 before the table's rows.
		mvc.perform(get("/appCommonController.do", "getComboDs").param("tableName", "t_s_typegroup").param("id", "").param("text", "typegroupname")
				.param("topLine", "2")).andExpect(content().string(containsString("[{\"id\":\"\",\"text\":\"请选择\"}")));
		// In remote mode q filters the text column; topLine 1 puts an entry with id and text 所有操作员
		// first, and only tr2 matches.
		mvc.perform(get("/appCommonController.do", "getComboDs").param("tableName", "t_s_role").param("text", "rolename")
				.param("mode", "remote").param("q", "测试").param("topLine", "1"))
				.andExpect(content().string("[{\"id\":\"所有操作员\",\"text\":\"所有操作员\"},{\"id\":\"tr2\",\"text\":\"测试角色\"}]"));
		jdbc.update("insert into t_s_role (ID, rolecode, rolename) values ('tr3','tuser3','测试一')");
		// Without topLine no extra entry is added; ordered by rolename, the new role 测试一 is
		// expected before 测试角色.
		mvc.perform(get("/appCommonController.do", "getComboDs").param("tableName", "t_s_role").param("text", "rolename")
				.param("mode", "remote").param("q", "测试").param("order", "rolename"))
				.andExpect(content().string("[{\"id\":\"tr3\",\"text\":\"测试一\"},{\"id\":\"tr2\",\"text\":\"测试角色\"}]"));
		// This order value never reaches the handler: the filter forwards it to the 403 page.
		mvc.perform(get("/appCommonController.do", "getComboDs").param("tableName", "t_s_role").param("order", "id<script>"))
				.andExpect(forwardedUrl("/webpage/common/security/403.jsp"));
		// An expression as order, rather than a column, gives an empty body.
		mvc.perform(get("/appCommonController.do", "getComboDs").param("tableName", "t_s_role").param("text", "rolename").param("order", "length(rolename)"))
				.andExpect(content().string(""));
		mvc.perform(get("/appCommonController.do", "getComboDs").param("tableName", "t_s_role").param("text", "rolename")
				.param("mode", "remote").param("q", "a\\'b")).andExpect(content().string("[]"));
	}

	@Test
	public void randCodeImageDrawsTheCodeInTheSession() throws Exception {
		signIn("admin", "123456");
		// number sets the code length, so the session's checkCode must hold five characters; of
		// the image only the first two bytes are checked.
		MockHttpServletResponse r = mvc.perform(get("/appCommonController.do", "randCodeImage").param("number", "5")).andReturn().getResponse();
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(r.getContentAsByteArray(), 2));
		assertEquals(5, ((String) session.getAttribute("checkCode")).length());
	}

	@Test
	public void downloadsStreamTheFileAsked() throws Exception {
		signIn("admin", "123456");
		// The file lies under the web root, which the download handlers accept; out is made in the
		// system temp folder, outside it.
		File f = new File("src/main/webapp/temp/dl_t.txt");
		FileUtils.writeStringToFile(f, "hello", "UTF-8");
		File out = File.createTempFile("dl_", ".txt");
		FileUtils.writeStringToFile(out, "outside", "UTF-8");
		// download takes an absolute path and sends the file as an attachment named by
		// downloadFileName.
		mvc.perform(get("/appCommonController.do", "download").param("path", f.getAbsolutePath()).param("downloadFileName", "a.txt"))
				.andExpect(header().string("Content-Disposition", "attachment; filename=a.txt")).andExpect(content().string("hello"));
		// download2 resolves its path against the web root, so WEB-INF/web.xml is served.
		mvc.perform(get("/appCommonController.do", "download2").param("path", "WEB-INF/web.xml"))
				.andExpect(content().string(containsString("<web-app")));
		// downloadFile also takes a path relative to the web root, and answers NO FILE when
		// nothing is there.
		mvc.perform(get("/appCommonController.do", "downloadFile").param("path", "temp/dl_t.txt").param("name", "b.txt"))
				.andExpect(content().string("hello"));
		mvc.perform(get("/appCommonController.do", "downloadFile").param("path", "none.txt").param("name", "b.txt"))
				.andExpect(content().string(containsString("NO FILE")));
		// nothing outside the web root (or the download folder)
		mvc.perform(get("/appCommonController.do", "download").param("path", out.getPath())).andExpect(content().string(""));
		mvc.perform(get("/appCommonController.do", "download2").param("path", "../../../pom.xml")).andExpect(content().string(""));
		mvc.perform(get("/appCommonController.do", "downloadFile").param("path", out.getPath()).param("name", "b.txt"))
				.andExpect(content().string(containsString("NO FILE")));
		// download3 takes no path, so the test writes ten bytes to the fixed file it serves. Range
		// bytes=2-5 is inclusive: bytes 2 to 5, 2345, come back with status 206 and Content-Range
		// bytes 2-5/10.
		File rar = new File("I:/download/eclipse-bdt-win64.rar");
		FileUtils.writeStringToFile(rar, "0123456789", "UTF-8");
		try {
			mvc.perform(get("/appCommonController.do", "download3").header("Range", "bytes=2-5"))
					.andExpect(status().isPartialContent()).andExpect(header().string("Content-Range", "bytes 2-5/10")).andExpect(content().string("2345"));
		} finally {
			// Removes what the test created whether or not the range request passed.
			FileUtils.deleteDirectory(new File("I:"));
			f.delete();
			out.delete();
		}
	}

	@Test
	public void helpersWriteToTheResponseOfTheRequestTheyServe() throws Exception {
		signIn("admin", "123456");
		mvc.perform(get("/appCommonController.do", "test1"));
		// a handler of the next request writes through the no-argument helper
		MockHttpServletResponse mine = new MockHttpServletResponse();
		// The response bound to the thread is a new one; the helper's JSON must land there, not in
		// the earlier request's response.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), mine));
		try {
			wac.getBean(AppCommonController.class).saveJsonToResponse("mine");
			assertEquals("\"mine\"", mine.getContentAsString().trim());
		} finally {
			// Unbinding keeps this request from leaking into later tests on the same thread.
			RequestContextHolder.resetRequestAttributes();
		}
	}

	@Test
	public void downloadSrcZipsAndEmptiesTheSourceFolder() throws Exception {
		signIn("admin", "123456");
		File dir = new File("src/main/webapp/temp/code");
		// With the folder gone the handler answers with a message asking for source to be
		// generated first.
		FileUtils.deleteDirectory(dir);
		mvc.perform(get("/appCommonController.do", "downloadSrc")).andExpect(content().string(containsString("需要先生成源码")));
		FileUtils.writeStringToFile(new File(dir, "pkg/A.java"), "class A {}", "UTF-8");
		// The body is a zip archive, starting with PK, and afterwards the folder is empty, the pkg
		// subfolder included.
		byte[] zip = mvc.perform(get("/appCommonController.do", "downloadSrc")).andReturn().getResponse().getContentAsByteArray();
		assertEquals("PK", new String(zip, 0, 2, "ISO-8859-1"));
		assertEquals(0, dir.list().length);
	}

	@Test
	public void pagesHaveTheirViews() throws Exception {
		signIn("admin", "123456");
		// Each plain page action maps to a view name; the onlineuser view resolves to a JSP under
		// src/main/webapp/webpage, checked on disk at the end.
		mvc.perform(get("/appCommonController.do", "onlineuser")).andExpect(view().name("com/sylarix/app/web/common/appCommon-onlineuser"));
		mvc.perform(get("/appCommonController.do", "portal")).andExpect(view().name("main/portal"));
		// errorCode 403 picks the security 403 view; with no code the common error view is used.
		mvc.perform(get("/appCommonController.do", "error").param("errorCode", "403")).andExpect(view().name("common/security/403"));
		mvc.perform(get("/appCommonController.do", "error")).andExpect(view().name("common/error"));
		mvc.perform(get("/appCommonController.do", "test2")).andExpect(view().name("com/sylarix/app/common/appCommon-test2"));
		assertTrue(new File("src/main/webapp/webpage/com/sylarix/app/web/common/appCommon-onlineuser.jsp").isFile());
	}
}
