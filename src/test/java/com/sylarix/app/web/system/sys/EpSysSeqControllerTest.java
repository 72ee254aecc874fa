/*
 * Tests serial-number rules in ep_sys_seq. One test adds, validates, caches, updates and deletes a
 * rule through the controller. The other two check the numbers that AppCommonService.nextSeq and
 * its dao hand out. rule() inserts a row directly with ID "t" + nameEn, and next() asks for one
 * number with false as the second argument. Expected values are built from today's date, so the
 * asserts hold on any day.
 */
package com.sylarix.app.web.system.sys;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.common.service.AppCommonService;
import com.sylarix.app.util.DateUtil;

import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class EpSysSeqControllerTest extends WebTestCase {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private AppCommonService appCommonService;

	/**
	 * As the tests below read it: content is the last number handed out and acnum the digit count.
	 * type decides when the count restarts, and acflag whether a count that outgrows acnum digits
	 * wraps.
	 */
	private void rule(String nameEn, int type, int content, String acflag, int acnum, String prefix, String suffix, String updateTime) {
		jdbc.update("insert into ep_sys_seq (ID, name_en, name, type, content, acflag, acnum, prefix, suffix, updateTime) values (?,?,?,?,?,?,?,?,?,?)",
				"t" + nameEn, nameEn, nameEn, type, content, acflag, acnum, prefix, suffix, updateTime);
	}

	private String next(String nameEn) {
		return appCommonService.nextSeq(nameEn, false);
	}

	@Test
	public void rulesAreAddedValidatedAndCached() throws Exception {
		signIn("admin", "123456");
		mvc.perform(get("/epSysSeqController.do", "validateNameEn").param("nameEn", "t_order")).andExpect(content().string(containsString("true")));
		// The prefix DD+当前年 joins the literal DD to the current year. cacheDatagrid shows it as
		// DD, then the year, then the counter padded to 3 digits, then the suffix X.
		mvc.perform(get("/epSysSeqController.do", "doAdd").param("nameEn", "t_order").param("name", "订单").param("type", "1").param("content", "0")
				.param("acflag", "0").param("acnum", "3").param("prefix", "DD+当前年").param("suffix", "X"));
		// validateNameEn answers false once the name is taken, and also when no name is posted.
		mvc.perform(get("/epSysSeqController.do", "validateNameEn").param("nameEn", "t_order")).andExpect(content().string(containsString("false")));
		mvc.perform(get("/epSysSeqController.do", "validateNameEn")).andExpect(content().string(containsString("false")));
		// A cacheNum of 2 generates the next two numbers ahead of time: DD<year>001X and
		// DD<year>002X.
		mvc.perform(get("/epSysSeqController.do", "doCache").param("nameEn", "t_order").param("cacheNum", "2"))
				.andExpect(content().string(containsString("流水号缓存成功")));
		String year = DateUtil.format(new Date(), "yyyy");
		mvc.perform(get("/epSysSeqController.do", "cacheDatagrid").param("seqNameEn", "t_order").param("sort", "id").param("field", "seqContent"))
				.andExpect(content().string("{\"total\":2,\"rows\":[{\"seqContent\":\"DD" + year + "001X\"},{\"seqContent\":\"DD" + year + "002X\"}]}"));
		String id = jdbc.queryForObject("select ID from ep_sys_seq where name_en='t_order'", String.class);
		// each request of the program has a session of its own: forget the rule read before the procedure counted
		appCommonService.getAppCommonDao().getSession().clear();
		// Changes the prefix to 当前年月日 and acnum to 4. The stored prefix is the code _seq_p4, not
		// the label, just as prefixFlag pairs _seq_p3 with 当前年月.
		mvc.perform(get("/epSysSeqController.do", "doUpdate").param("id", id).param("prefix", "当前年月日").param("acnum", "4"));
		assertEquals("_seq_p4", jdbc.queryForObject("select prefix from ep_sys_seq where name_en='t_order'", String.class));
		// The two cached numbers advanced content to 2.
		mvc.perform(get("/epSysSeqController.do", "datagrid").param("nameEn", "t_order").param("field", "content"))
				.andExpect(content().string("{\"total\":1,\"rows\":[{\"content\":2}]}"));
		// The next number is today's yyyyMMdd followed by 0003: content 2 plus one, padded to the
		// new acnum of 4.
		assertEquals(DateUtil.format(new Date(), "yyyyMMdd") + "0003", next("t_order"));
		mvc.perform(get("/epSysSeqController.do", "prefixFlag")).andExpect(content().string(containsString("{\"id\":\"_seq_p3\",\"text\":\"当前年月\"}")));
		mvc.perform(get("/epSysSeqController.do", "goCache").param("id", id)).andExpect(view().name("com/sylarix/app/web/system/sys/epSysSeq-cache"));
		mvc.perform(get("/epSysSeqController.do", "doDel").param("id", id)).andExpect(content().string(containsString("流水号删除成功")));
		assertEquals(0, jdbc.queryForObject("select count(*) from ep_sys_seq where name_en='t_order'", Integer.class).intValue());
	}

	@Test
	public void countsRestartByTypeAndWrapAtTheirLength() {
		String yesterday = DateUtil.format(new Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd HH:mm:ss");
		// An updateTime one day back makes the type-3 rule start again: content 41 is ignored and
		// the result is 01.
		rule("t_day", 3, 41, "0", 2, "", "", yesterday);
		// Type 0 does not restart despite an old updateTime, so 41 continues to 42.
		rule("t_never", 0, 41, "0", 2, "", "", "2000-01-01");
		// With acflag 1, 99 + 1 needs three digits, more than acnum 2 allows, so the count wraps
		// to 01.
		rule("t_wrap", 0, 99, "1", 2, "", "", null);
		// With acflag 0 the same overflow is kept whole: 100.
		rule("t_long", 0, 99, "0", 2, "", "", null);
		assertEquals("01", next("t_day"));
		assertEquals("42", next("t_never"));
		assertEquals("01", next("t_wrap"));
		assertEquals("100", next("t_long"));
	}

	@Test
	public void suffixWithoutPrefixAndNewRulesAndStoredNumbers() {
		// With no prefix the number is counter 1 padded to three digits, then the suffix: 001Z.
		rule("t_suffix", 0, 0, "0", 3, null, "Z", null);
		assertEquals("001Z", next("t_suffix"));
		// A name with no rule still gets a number: today's yyyyMM followed by 00001.
		assertEquals(DateUtil.format(new Date(), "yyyyMM") + "00001", next("t_brand_new"));
		// Called with true as the last argument, the dao hands out stored history numbers first,
		// in insertion order. After they run out it resumes counting: 002Z.
		jdbc.update("insert into ep_sys_seq_history (seqNameEn, seqContent) values ('t_suffix','OLD1'),('t_suffix','OLD2')");
		assertEquals("OLD1", appCommonService.getAppCommonDao().nextSeq("t_suffix", null, true));
		assertEquals("OLD2", appCommonService.getAppCommonDao().nextSeq("t_suffix", null, true));
		assertEquals("002Z", appCommonService.getAppCommonDao().nextSeq("t_suffix", null, true));
	}
}
