/*
 * Base for the web tests: before each test it builds MockMvc with a SecurityFilter and a fresh
 * session, and after each test it removes that session's client from ClientManager. Requests from
 * call or get always carry that session, so once signIn registers a Client for it, without the
 * login handler, every later request of the test runs as that user.
 */
package com.sylarix.app;

import com.sylarix.app.common.BaseTestCase;
import com.sylarix.app.core.filters.SecurityFilter;

import org.jeecgframework.web.system.manager.ClientManager;
import org.jeecgframework.web.system.pojo.base.Client;
import org.jeecgframework.web.system.pojo.base.TSUser;
import org.jeecgframework.web.system.service.SystemService;
import org.junit.After;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The program's context as the servlet container builds it, with the security filter in front
 * of the handlers, and a session signed in as the seeded admin.
 */
@WebAppConfiguration
public abstract class WebTestCase extends BaseTestCase {

	@Autowired
	protected WebApplicationContext wac;
	@Autowired
	protected SystemService systemService;
	protected MockMvc mvc;
	/**
	 * Recreated per test; its id is the key ClientManager stores the signed-in client under.
	 */
	protected MockHttpSession session;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(new SecurityFilter()).build();
		session = new MockHttpSession(wac.getServletContext());
	}

	@After
	public void signOut() {
		// ClientManager is one shared instance, so without this a client signed in by one test
		// would stay registered for the next.
		ClientManager.getInstance().removeClinet(session.getId());
	}

	/** a request to handler "path?action" as a browser sends it: the action is a parameter and the query string */
	protected MockHttpServletRequestBuilder call(HttpMethod method, String path, final String action) {
		return MockMvcRequestBuilders.request(method, path).param(action, "").session(session).with(new RequestPostProcessor() {
			@Override
			public MockHttpServletRequest postProcessRequest(MockHttpServletRequest request) {
				// Runs after the builder has made the request, so the query string is the bare
				// action, e.g. test1 with no equals sign, while param puts the same name in the
				// parameter map with an empty value.
				request.setQueryString(action);
				return request;
			}
		});
	}

	protected MockHttpServletRequestBuilder get(String path, String action) {
		return call(HttpMethod.GET, path, action);
	}

	protected TSUser signIn(String userName, String password) {
		TSUser probe = new TSUser();
		probe.setUserName(userName);
		probe.setPassword(password);
		// The user is looked up by name and password through the system service; the result is
		// stored in the Client and returned as is.
		TSUser user = systemService.checkUserExits(probe);
		Client client = new Client();
		client.setUser(user);
		ClientManager.getInstance().addClinet(session.getId(), client);
		return user;
	}
}
