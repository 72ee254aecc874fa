/*
 * Checks the running program end to end through the MockMvc and shared session of WebTestCase: the
 * caches filled at start-up, login and logout, the security filter's refusal of forbidden
 * parameter text and foreign Referer headers, its excludes setting, and how handler and Ajax
 * errors are rendered. Tests needing a user call signIn, which registers the session directly;
 * only signInChecksThePassword goes through the login handler.
 */
package com.sylarix.app;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.sylarix.app.cache.AppCache;
import com.sylarix.app.core.filters.SecurityFilter;
import com.sylarix.app.exception.AjaxException;
import com.sylarix.app.exception.ExceptionAdvice;
import com.sylarix.app.exception.request.NoAuthException;

import org.jeecgframework.core.common.model.json.AjaxJson;
import org.jeecgframework.web.system.manager.ClientManager;
import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

public class StartAndSignInTest extends WebTestCase {

	@Test
	public void startFillsTheCaches() {
		// Start-up fills these static fields; the expected values describe the test environment's
		// database and container.
		assertEquals("mysql", AppCache.dbType);
		assertEquals("jetty", AppCache.serverType);
		assertNotNull(AppCache.sysParameterMap);
	}

	@Test
	public void anonymousRequestGoesToSignIn() throws Exception {
		// A new session with no registered client stands for an anonymous browser, so the handler
		// is not reached and the response redirects to the login action.
		mvc.perform(get("/appCommonController.do", "test1").session(new MockHttpSession())).andExpect(redirectedUrl("/loginController.do?login"));
	}

	@Test
	public void signInChecksThePassword() throws Exception {
		// A wrong password re-renders the login view with the error message as a request attribute
		// instead of redirecting.
		mvc.perform(call(HttpMethod.POST, "/loginController.do", "login").param("userName", "admin").param("password", "bad"))
				.andExpect(view().name("login/login")).andExpect(request().attribute("message", "用户名或密码错误"));
		mvc.perform(call(HttpMethod.POST, "/loginController.do", "login").param("userName", "admin").param("password", "123456"))
				.andExpect(redirectedUrl("/appCommonController.do?portal"));
		// call attaches the shared session, so a successful login is found in ClientManager under
		// session.getId().
		assertEquals("admin", ClientManager.getInstance().getClient(session.getId()).getUser().getUserName());
		// The same session now passes the filter, and test1 answers JSON whose msg is hello.
		mvc.perform(get("/appCommonController.do", "test1"))
				.andExpect(content().string(containsString("\"msg\":\"hello\"")));
		mvc.perform(get("/loginController.do", "logout")).andExpect(redirectedUrl("/loginController.do?login"));
	}

	@Test
	public void filterRefusesForbiddenTokensAndForeignReferer() throws Exception {
		signIn("admin", "123456");
		// A parameter holding a statement separator and a delay clause makes the filter forward to
		// the 403 page instead of the handler.
		mvc.perform(get("/appCommonController.do", "test1").param("q", "1;waitfor delay '0:0:5'"))
				.andExpect(forwardedUrl("/webpage/common/security/403.jsp"));
		mvc.perform(get("/appCommonController.do", "test1").header("Referer", "http://localhost/appCommonController.do?portal"))
				.andExpect(content().string(containsString("hello")));
		// another site, or another port of this host
		mvc.perform(get("/appCommonController.do", "test1").header("Referer", "http://elsewhere.example/x"))
				.andExpect(forwardedUrl("/webpage/common/security/403.jsp"));
		mvc.perform(get("/appCommonController.do", "test1").header("Referer", "http://localhost:9999/x"))
				.andExpect(forwardedUrl("/webpage/common/security/403.jsp"));
		// The Referer matches the request's own host, so the refusal comes from the configured
		// domain list; it surfaces as a thrown NoAuthException with status 403, not as a forward.
		try {
			// a host that filter.url.domain does not list, its own page as Referer
			mvc.perform(get("http://elsewhere.example/appCommonController.do", "test1").header("Referer", "http://elsewhere.example/x"));
			fail("a foreign Referer must be refused");
		} catch (NoAuthException e) {
			assertEquals(403, e.getStatus());
		}
	}

	@Test
	public void filterSkipsItsExcludedPaths() throws Exception {
		signIn("admin", "123456");
		// A filter built here rather than the shared one, so its init parameters can be set: with
		// the handler path in excludes, the same forbidden parameter reaches the handler and hello
		// comes back.
		SecurityFilter filter = new SecurityFilter();
		MockFilterConfig config = new MockFilterConfig(wac.getServletContext());
		config.addInitParameter("excludes", "/appCommonController.do");
		filter.init(config);
		MockMvcBuilders.webAppContextSetup(wac).addFilters(filter).build()
				.perform(get("/appCommonController.do", "test1").param("q", "1;waitfor delay '0:0:5'"))
				.andExpect(content().string(containsString("hello")));
	}

	@Test
	public void handlerErrorsGoToTheErrorViewAndAjaxErrorsToJson() throws Exception {
		signIn("admin", "123456");
		// A non-numeric width makes the handler fail, and the failure is rendered as the common
		// error view.
		mvc.perform(get("/appCommonController.do", "randCodeImage").param("width", "x").session(session))
				.andExpect(view().name("common/error"));
		// The advice is called directly: an AjaxException becomes an AjaxJson with success false
		// and the exception's message.
		AjaxJson j = new ExceptionAdvice().jsonErrorHandler(new MockHttpServletRequest(), new AjaxException("bad input"));
		assertFalse(j.isSuccess());
		assertEquals("bad input", j.getMsg());
	}
}
