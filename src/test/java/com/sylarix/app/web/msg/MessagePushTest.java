/*
 * Exercises MessageManager through a real DWR servlet, using script sessions to stand for browsers
 * and reading the scripts queued on each session to see which messages reached it. The servlet is
 * built once, and every later test reuses its container and script session manager. Tests cover
 * broadcast, push by user id and push by session id. They also cover the open and closed
 * session-id sets that the listener keeps in AppCache, and timed tasks from t_s_timetask fired by
 * a Quartz scheduler that push to their user.
 */
package com.sylarix.app.web.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylarix.app.WebTestCase;
import com.sylarix.app.cache.AppCache;
import com.sylarix.app.core.extend.dwr.DWRScriptSessionManager;
import com.sylarix.app.core.scheduler.TimedConstants;
import com.sylarix.app.core.scheduler.TimedScheduler;

import java.util.Set;

import org.directwebremoting.extend.RealScriptSession;
import org.directwebremoting.extend.ScriptSessionManager;
import org.directwebremoting.servlet.DwrServlet;
import org.junit.Before;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The DWR servlet as web.xml declares it, with script sessions as browsers on the portal page open them.
 */
public class MessagePushTest extends WebTestCase {

	/**
	 * Static, because JUnit makes a new instance per test while the servlet must be initialised
	 * only once.
	 */
	private static DwrServlet dwr;
	@Autowired
	private MessageManager messageManager;
	@Autowired
	private AppCache appCache;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Before
	public void startDwr() throws Exception {
		if (dwr == null) {
			// The init params expose MessageManager to DWR, swap in DWRScriptSessionManager and
			// enable reverse ajax, which queues pushed scripts on the sessions.
			MockServletConfig config = new MockServletConfig(wac.getServletContext(), "dwr");
			config.addInitParameter("classes", MessageManager.class.getName());
			config.addInitParameter(ScriptSessionManager.class.getName(), DWRScriptSessionManager.class.getName());
			config.addInitParameter("activeReverseAjaxEnabled", "true");
			dwr = new DwrServlet();
			dwr.init(config);
		}
	}

	/** a browser on the portal page; with a user when messageManager.init() has bound one */
	private RealScriptSession open(String id, String userId) {
		RealScriptSession s = dwr.getContainer().getBean(ScriptSessionManager.class)
				.getOrCreateScriptSession(id, "/appCommonController.do?portal", new MockHttpSession());
		if (userId != null) {
			// This is the attribute the message manager matches against in
			// sendMessageToSingleByUserId.
			s.setAttribute("_message_single_ss_userId", userId);
		}
		return s;
	}

	/** the scripts pushed to the session so far */
	private String pushed(RealScriptSession s) {
		StringBuilder b = new StringBuilder();
		// Walks the queued scripts from index 0, always asking for the index after the last one
		// read, and stops at the first null.
		for (RealScriptSession.Script sc = s.getScript(0); sc != null; sc = s.getScript(sc.getIndex() + 1)) {
			b.append(sc.getScript());
		}
		return b.toString();
	}

	@Test
	public void messagesReachAllSessionsOrTheUsersOnly() {
		// The nanoTime suffix keeps session ids unique, because the session manager outlives each
		// test.
		RealScriptSession a = open("pushA-" + System.nanoTime(), "u-a"), b = open("pushB-" + System.nanoTime(), "u-b");
		messageManager.sendMessageToAll("to everyone");
		messageManager.sendMessageToSingleByUserId("u-a", "to a");
		// A user id that no session carries reaches no session, as the assertion on a below shows.
		messageManager.sendMessageToSingleByUserId("nobody", "to nobody");
		assertTrue(pushed(a).contains("sendMessage(\"to everyone\")"));
		assertTrue(pushed(b).contains("sendMessage(\"to everyone\")"));
		assertTrue(pushed(a).contains("to a"));
		assertFalse(pushed(b).contains("to a"));
		assertFalse(pushed(a).contains("to nobody"));
		// After the single sends, the cache records the last message type as single.
		assertEquals("_message_type_single", appCache.get("_message_type"));
	}

	@Test
	public void theListenerRecordsSessionsForSinglePush() {
		RealScriptSession a = open("pushC-" + System.nanoTime(), null), b = open("pushD-" + System.nanoTime(), null);
		// Sessions opened without a user still get their own id stored by the listener, and are
		// added to the open set.
		assertEquals(a.getId(), a.getAttribute("_message_single_ss_sessionId"));
		assertTrue(((Set<?>) appCache.get("_message_single_open_sessionIdList")).contains(b.getId()));
		messageManager.sendMessageToSingleBySessionId(b.getId(), "to b");
		assertFalse(pushed(a).contains("to b"));
		assertTrue(pushed(b).contains("to b"));

		// Invalidating b moves its id to the closed set. The next sendMessageToSingle reaches only
		// open sessions and then drops b from the open set.
		b.invalidate();
		assertTrue(((Set<?>) appCache.get("_message_single_closed_sessionIdList")).contains(b.getId()));
		messageManager.sendMessageToSingle("to the open ones");
		assertTrue(pushed(a).contains("to the open ones"));
		assertFalse(((Set<?>) appCache.get("_message_single_open_sessionIdList")).contains(b.getId()));
	}

	/** tasks due every second: each job pushes its description to its user; a one-off one leaves the scheduler */
	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void aTimedTaskPushesItsDescriptionToItsUser() throws Exception {
		RealScriptSession a = open("pushE-" + System.nanoTime(), "u-task");
		// The test runs outside a transaction, so these rows are committed and visible to the
		// scheduler's threads, and the finally block deletes them. The cron fires every second;
		// timed_type 1 marks the one-off task and 0 the recurring one.
		jdbcTemplate.update("insert into t_s_timetask (ID, cron_expression, timed_type, record_id, timed_description) values "
				+ "('ttask', '* * * * * ?', 1, 'u-task', 'report due'), ('ttask2', '* * * * * ?', 0, 'u-task', 'every second')");
		Scheduler sched = null;
		try {
			new TimedScheduler().run(wac.getServletContext());
			// TimedScheduler.run leaves its scheduler in the servlet context under this attribute.
			sched = (Scheduler) wac.getServletContext().getAttribute(TimedConstants.servletContext_Timer);
			JobKey job = JobKey.jobKey("jobname_timed_ttask", "group_timed");
			assertTrue(sched.checkExists(job));
			// Waits up to 50 × 100 ms = 5 s for the one-off job to remove itself after firing.
			for (int i = 0; i < 50 && sched.checkExists(job); i++) {
				Thread.sleep(100);
			}
			assertFalse(sched.checkExists(job));
			// Waits up to a further 2 s until both descriptions have been pushed.
			for (int i = 0; i < 20 && !(pushed(a).contains("report due") && pushed(a).contains("every second")); i++) {
				Thread.sleep(100);
			}
			assertTrue(pushed(a).contains("sendMessage(\"report due\")"));
			assertTrue(pushed(a).contains("every second"));
			assertTrue(sched.checkExists(JobKey.jobKey("jobname_timed_ttask2", "group_timed")));
		} finally {
			jdbcTemplate.update("delete from t_s_timetask where ID like 'ttask%'");
			if (sched != null) {
				// Shutting down and waiting for running jobs keeps the every-second task from
				// firing into later tests.
				sched.shutdown(true);
			}
		}
	}
}
