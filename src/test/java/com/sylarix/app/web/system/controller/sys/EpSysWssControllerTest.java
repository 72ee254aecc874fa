/*
 * Opens two sessions by logging in twice through the SOAP web service, and checks that a wrong
 * password gives no session. It then uses the MVC screen to check that the datagrid lists both
 * sessions, that deleting the first removes only it, and that delete with type=all clears the
 * rest. The session ids are kept in fields so the after-transaction hook can still find them.
 */
package com.sylarix.app.web.system.controller.sys;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.web.system.service.sys.EpSysCommonWebServiceI;

import javax.xml.ws.Endpoint;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.transaction.AfterTransaction;

public class EpSysWssControllerTest extends WebTestCase {

	private static final String U = "/epSysWssController.do";

	@Autowired
	private JdbcTemplate jdbc;
	private String first, second;

	/** the SOAP logins commit on the server's thread */
	@AfterTransaction
	public void dropSessions() {
		// This runs after the test transaction has ended, because the committed login rows would
		// survive a rollback. If the test failed before a login, that id is null, and "in (null,
		// …)" matches nothing for it.
		jdbc.update("delete from ep_sys_wss where sessionId in (?,?)", first, second);
	}

	/**
	 * Posts one action with a single request parameter and returns the raw response text, which is
	 * usually the JSON result.
	 */
	private String body(String action, String name, String value) throws Exception {
		return mvc.perform(call(HttpMethod.POST, U, action).param(name, value)).andReturn().getResponse().getContentAsString();
	}

	@Test
	public void soapLoginOpensSessionsThatTheScreenLists() throws Exception {
		// Gets a client port onto the endpoint bean in the web context, so the logins go through
		// the web service itself and not a direct bean call.
		EpSysCommonWebServiceI ws = wac.getBean(Endpoint.class).getEndpointReference().getPort(EpSysCommonWebServiceI.class);
		first = ws.login("admin", "123456");
		second = ws.login("admin", "123456");
		assertNotNull(first);
		assertNull(ws.login("admin", "654321"));

		signIn("admin", "123456");
		mvc.perform(get(U, "index")).andExpect(view().name("com/sylarix/app/web/system/sys/epSysWss-index"));
		String grid = mvc.perform(get(U, "datagrid")).andReturn().getResponse().getContentAsString();
		assertThat(grid, containsString("\"sessionId\":\"" + first + "\",\"loginName\":\"admin\""));
		assertThat(grid, containsString(second));
		// Deleting with an empty sessionId must remove nothing; the grid check after the next
		// delete still expects second.
		body("delete", "sessionId", "");
		body("delete", "sessionId", first);
		grid = mvc.perform(get(U, "datagrid")).andReturn().getResponse().getContentAsString();
		assertThat(grid, not(containsString(first)));
		assertThat(grid, containsString(second));
		assertThat(body("delete", "type", "all"), containsString("\"success\":true"));
		assertThat(mvc.perform(get(U, "datagrid")).andReturn().getResponse().getContentAsString(), not(containsString(second)));
	}
}
