/*
 * Runs HttpClientUtil against a JDK HttpServer on a free loopback port, started before each test
 * and stopped after it. The handler echoes the method, raw query and body, so each assertion shows
 * how a call encoded its arguments. Paths under /gone answer 404 to test how error statuses are
 * handled. A port with nothing listening checks that failed connections report status 0 with no
 * data.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientUtilTest {

	private HttpServer server;
	private String url;
	private HttpClientUtil http = HttpClientUtil.getInstance();

	/** answers "METHOD query body", or 404 under /gone */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back through getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				String body = IOUtils.toString(ex.getRequestBody(), "UTF-8");
				// getRawQuery gives null when there is no query, which is why bare calls echo
				// "null", and an empty body leaves a trailing space.
				byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body).getBytes("UTF-8");
				// The declared length must equal the number of bytes written below.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/gone") ? 404 : 200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getPostPutDelete() {
		HttpClientUtil.Result r = http.get(url);
		assertEquals(200, r.getStatusCode());
		assertEquals("GET null ", r.getData());
		// A query string that is already encoded is sent unchanged.
		assertEquals("GET a=1&b=%E4%B8%AD ", http.get(url, "a=1&b=%E4%B8%AD").getData());
		assertEquals("GET x=2 ", http.sendSimpleGetRequest(url + "?x=2").getData());

		assertEquals("POST null {\"k\":\"中\"}", http.sendSimplePostRequest(url, "{\"k\":\"中\"}").getData());
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("name", "a b");
		form.put("skip", null);
		form.put("n", 3);
		// The null value is dropped and the space becomes "+"; the LinkedHashMap keeps the fields
		// in insertion order, so the expected string is fixed.
		assertEquals("POST null name=a+b&n=3", http.sendSimplePostRequest(url, form).getData());
		// a map is the query of GET and DELETE and the form body of PUT
		assertEquals("GET name=a+b&n=3 ", http.get(url, form).getData());
		assertEquals("PUT null name=a+b&n=3", http.put(url, form).getData());
		assertEquals("DELETE name=a+b&n=3 ", http.delete(url, form).getData());
		assertEquals("POST null p=1&q=2", http.sendSimplePostRequest(url,
				new NameValuePair[] { new NameValuePair("p", "1"), new NameValuePair("q", "2") }).getData());

		assertEquals("PUT null data", http.put(url, "data").getData());
		assertEquals("DELETE id=9 ", http.delete(url, "id=9").getData());
		assertEquals("DELETE null ", http.delete(url).getData());
	}

	@Test
	public void errorStatusAndUnreachableServer() throws Exception {
		HttpClientUtil.Result gone = http.get(url.replace("/echo", "/gone"));
		assertEquals(404, gone.getStatusCode());
		// On 404 the data is null even though the server sent a body.
		assertNull(gone.getData());
		assertEquals(404, http.sendSimplePostRequest(url.replace("/echo", "/gone"), "x").getStatusCode());

		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String closed = "http://127.0.0.1:" + s.getLocalPort() + "/";
		// Closing the socket frees the port with nothing listening on it, so every call to it is
		// refused.
		s.close();
		HttpClientUtil.Result r = http.get(closed);
		assertEquals(0, r.getStatusCode());
		assertNull(r.getData());
		assertEquals(0, http.sendSimpleGetRequest(closed).getStatusCode());
		assertEquals(0, http.put(closed, "x").getStatusCode());
		assertEquals(0, http.delete(closed).getStatusCode());
	}
}
