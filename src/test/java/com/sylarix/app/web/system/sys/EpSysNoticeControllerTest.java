/*
 * Drives the notice controller through MockMvc as admin and reads ep_sys_notice directly with
 * JdbcTemplate. Adding a notice stores one row per department and per user, binds a posted expiry
 * date, and refuses a targeted type that names nobody. Reading keeps only published, unexpired
 * notices that are general or aimed at the reader's department or user id. The rest covers listing
 * with field selection, update, single and batch delete, and the views.
 */
package com.sylarix.app.web.system.sys;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class EpSysNoticeControllerTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Gives the rows of one title ordered by departmentid, then userid. The test reads them by
	 * index and expects the user row, whose departmentid is null, first; that holds where the
	 * database sorts nulls first.
	 */
	private List<Map<String, Object>> notices(String title) {
		return jdbc.queryForList("select * from ep_sys_notice where title=? order by departmentid, userid", title);
	}

	@Test
	public void addSplitsPerDepartmentAndUserAndBindsDates() throws Exception {
		signIn("admin", "123456");
		mvc.perform(get("/epSysNoticeController.do", "doAdd").param("title", "t-all").param("type", "1").param("status", "2")
				.param("expirydate", "2030-01-02")).andExpect(content().string(containsString("系统通知添加成功")));
		// The posted "2030-01-02" was bound to a date and stored as midnight of that day; the JDBC
		// timestamp's toString adds the ".0" fraction.
		assertEquals("2030-01-02 00:00:00.0", notices("t-all").get(0).get("expirydate").toString());
		// Type 2 with departments tdA and tdB and user tuX gives one row per id, three in all.
		mvc.perform(get("/epSysNoticeController.do", "doAdd").param("title", "t-some").param("type", "2").param("status", "2")
				.param("departmentid", "tdA,tdB").param("userid", "tuX"));
		List<Map<String, Object>> rows = notices("t-some");
		assertEquals(3, rows.size());
		assertEquals("tuX", rows.get(0).get("userid"));
		assertEquals("tdA", rows.get(1).get("departmentid"));
		// createuser is the signed-in admin's id, which is '1' in the test data, as the inserts in
		// the next test also assume.
		assertEquals("1", rows.get(2).get("createuser"));
		// Type 2 that names no department and no user is refused with success false.
		mvc.perform(get("/epSysNoticeController.do", "doAdd").param("title", "t-none").param("type", "2").param("status", "2"))
				.andExpect(content().string(containsString("\"success\":false")));
	}

	@Test
	public void readersSeeOnlyPublishedUnexpiredNoticesForThem() throws Exception {
		signIn("admin", "123456");
		// Each of the five rows tests one filter. tn1 is for the admin's department '1' and tn2
		// for another department. tn3 expired long ago, tn4 has status 1, and tn5 is for user '1'.
		jdbc.update("insert into ep_sys_notice (ID, title, type, status, departmentid, userid, expirydate, sortnum) values"
				+ " ('tn1','t-mine','2','2','1',NULL,NULL,1),('tn2','t-other','2','2','tdZ',NULL,NULL,2),"
				+ "('tn3','t-old','1','2',NULL,NULL,'2000-01-01',3),('tn4','t-draft','1','1',NULL,NULL,NULL,4),('tn5','t-me','2','2',NULL,'1',NULL,5)");
		// With type 2, the reader sees notices for their own department or user id, but not
		// notices for another department.
		mvc.perform(get("/epSysNoticeController.do", "dg").param("type", "2").param("rows", "100"))
				.andExpect(content().string(containsString("t-mine"))).andExpect(content().string(containsString("t-me")))
				.andExpect(content().string(not(containsString("t-other"))));
		// Without a type the expired notice and the status-1 notice still stay hidden; rows=100
		// keeps all rows on one page.
		mvc.perform(get("/epSysNoticeController.do", "dg").param("rows", "100"))
				.andExpect(content().string(not(containsString("t-old")))).andExpect(content().string(not(containsString("t-draft"))));
		mvc.perform(get("/epSysNoticeController.do", "getById").param("id", "tn1")).andExpect(content().string(containsString("\"title\":\"t-mine\"")));
		// With no id the controller answers with its empty-key message (主键为空) instead of a row.
		mvc.perform(get("/epSysNoticeController.do", "getById")).andExpect(content().string(containsString("主键为空")));
		mvc.perform(get("/epSysNoticeController.do", "showDetail").param("id", "tn1")).andExpect(request().attribute("id", "tn1"));
		mvc.perform(get("/epSysNoticeController.do", "index").param("type", "2")).andExpect(view().name("com/sylarix/app/web/system/sys/epSysNotice-index"));
	}

	@Test
	public void listUpdateAndDelete() throws Exception {
		signIn("admin", "123456");
		jdbc.update("insert into ep_sys_notice (ID, title, type, status, createtime) values ('tn1','t-a','1','1','2020-01-01'),"
				+ "('tn2','t-b','1','1','2021-01-01'),('tn3','t-c','1','1','2022-01-01')");
		// t-* matches all three titles as a wildcard, and field cuts each row down to id and
		// title. The expected order tn3, tn2, tn1 runs from newest createtime to oldest.
		mvc.perform(get("/epSysNoticeController.do", "datagrid").param("title", "t-*").param("field", "id,title"))
				.andExpect(content().string("{\"total\":3,\"rows\":[{\"id\":\"tn3\",\"title\":\"t-c\"},{\"id\":\"tn2\",\"title\":\"t-b\"},{\"id\":\"tn1\",\"title\":\"t-a\"}]}"));
		mvc.perform(get("/epSysNoticeController.do", "goUpdate").param("id", "tn1")).andExpect(request().attribute("epSysNoticePage", org.hamcrest.CoreMatchers.notNullValue()));
		// Posting only id and status must change the status and leave the title as it was, as the
		// next two asserts check.
		mvc.perform(get("/epSysNoticeController.do", "doUpdate").param("id", "tn1").param("status", "2"));
		assertEquals("2", notices("t-a").get(0).get("status"));
		assertEquals("t-a", notices("t-a").get(0).get("title"));
		mvc.perform(get("/epSysNoticeController.do", "doDel").param("id", "tn1")).andExpect(content().string(containsString("系统通知删除成功")));
		// The ids are comma-separated; after this, no row whose title starts with t- remains.
		mvc.perform(get("/epSysNoticeController.do", "doBatchDel").param("ids", "tn2,tn3"));
		assertEquals(0, jdbc.queryForObject("select count(*) from ep_sys_notice where title like 't-%'", Integer.class).intValue());
		mvc.perform(get("/epSysNoticeController.do", "epSysNotice")).andExpect(view().name("com/sylarix/app/web/system/sys/epSysNoticeList"));
		mvc.perform(get("/epSysNoticeController.do", "goAdd")).andExpect(view().name("com/sylarix/app/web/system/sys/epSysNotice-add"));
	}
}
