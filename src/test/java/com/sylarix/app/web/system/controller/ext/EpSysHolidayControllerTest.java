/*
 * Drives the holiday controller for May 2091. saveOrUpdateHoliday stores a row only for a day
 * whose working status differs from the ordinary week, and removes that row when the day returns
 * to normal. The datagrid shows the month as weeks, with rest days marked in red. The set helper
 * posts one day and syncs the test's Hibernate session before the next JDBC read.
 */
package com.sylarix.app.web.system.controller.ext;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.util.DateUtil;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

public class EpSysHolidayControllerTest extends WebTestCase {

	private static final String U = "/epSysHolidayController.do";
	/**
	 * In the datagrid JSON, this markup wraps the number of each rest day. Plain numbers are
	 * working days.
	 */
	private static final String RED = "<font color='red' style='font-weight: bold;'>";

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SessionFactory sessionFactory;

	private String set(Object day, String isWork) throws Exception {
		String s = mvc.perform(call(HttpMethod.POST, U, "saveOrUpdateHoliday").param("year", "2091").param("month", "5").param("day", String.valueOf(day))
				.param("isWork", isWork)).andReturn().getResponse().getContentAsString();
		// each request of the running program has its own session
		sessionFactory.getCurrentSession().flush();
		// Clearing drops cached entities, so the next request loads the rows again from the
		// database.
		sessionFactory.getCurrentSession().clear();
		return s;
	}

	private String rows() {
		// Each row is rendered as day:bRest and sorted, so the expected strings can be compared
		// directly.
		return jdbc.queryForList("select concat(day(dAjust), ':', bRest) from ep_sys_publicholiday where dAjust between '2091-05-01' and '2091-05-31' order by 1",
				String.class).toString();
	}

	/** May 2091 begins on a Tuesday: Saturday the 5th, Monday the 7th */
	@Test
	public void exceptionsToTheWeekAreKeptAndMarked() throws Exception {
		signIn("admin", "123456");
		mvc.perform(get(U, "index")).andExpect(view().name("com/sylarix/app/web/system/ext/epSysHolidy-index"))
				.andExpect(request().attribute("nowYear", DateUtil.getNowYear()));
		// isWork 0 on Monday the 7th makes it a rest day, stored as 7:1. Working Saturday the 5th
		// is stored as 5:0. Tuesday the 8th is already a working day, so it leaves no row, which
		// gives [5:0, 7:1].
		assertThat(set(7, "0"), containsString("\"success\":true"));
		set(5, "1");
		set(8, "1");
		assertEquals("[5:0, 7:1]", rows());
		String month = mvc.perform(get(U, "datagrid").param("year", "2091").param("month", "5")).andReturn().getResponse().getContentAsString();
		// The first week row shows Sunday the 6th as a rest day, the worked Saturday the 5th as
		// plain, and the month starting on Tuesday the 1st.
		assertThat(month, containsString("{\"sunday\":\"" + RED + "6</font>\",\"saturday\":5,\"tuesday\":1,"));
		assertThat(month, containsString("\"monday\":\"" + RED + "7</font>\""));
		assertThat(month, containsString("\"tuesday\":8,"));
		// The grid ends with an empty week object.
		assertThat(month, containsString("{}]"));
		set(5, "0");
		set(7, "1");
		// Setting both days back to their usual status removes their rows.
		assertEquals("[]", rows());
		// An empty day fails integer parsing, and the parse error's message is returned as msg
		// with success false.
		assertThat(set("", "1"), containsString("\"success\":false,\"msg\":\"For input string: \\\"\\\"\""));
	}
}
