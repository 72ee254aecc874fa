/*
 * Wraps one shared Apache Commons HttpClient (pooled connections, 5-second timeouts) and exposes
 * GET, POST, PUT and DELETE helpers that return status and body in a Result. A static block builds
 * the pooled client once, and all public request methods go through it. Most request methods
 * follow the same steps: attach parameters from a String, a Map or, for POST, a NameValuePair
 * array, send with "Connection: close", keep the body only on 200, and release the connection in
 * finally. Failures are logged and never thrown, so callers must check the status code on the
 * returned Result.
 */
package com.sylarix.app.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpClientUtil {
	public static final Log log = LogFactory.getLog(HttpClientUtil.class);
	private static final String HTTP_CONTENT_CHARSET = "UTF-8";
	public static final Integer MAX_TIME_OUT = 5000;
	public static final Integer MAX_IDLE_TIME_OUT = 60000;
	public static final Integer MAX_CONN = 100;
	/**
	 * Shared by every instance and thread; the request methods rely on the multi-threaded manager
	 * below for concurrent use.
	 */
	public static HttpClient httpClient = null;

	private static HttpClientUtil instance = null;

	/**
	 * 静态块，初始化共享的HttpClient及其连接池
	 */
	static {
		// Runs once at class load, so the pool and timeouts exist before any getInstance or
		// request call.
		MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
		connectionManager.closeIdleConnections(MAX_IDLE_TIME_OUT);
		// Caps the pool at 100 open connections across all hosts; further requests wait for a free
		// connection.
		connectionManager.getParams().setParameter("http.connection-manager.max-total", MAX_CONN);

		httpClient = new HttpClient(connectionManager);
		// Read timeout and connect timeout are both 5000 ms.
		httpClient.getParams().setParameter("http.socket.timeout", MAX_TIME_OUT);
		httpClient.getParams().setParameter("http.connection.timeout", MAX_TIME_OUT);
		// How long a request waits for a pooled connection before failing; this parameter takes a
		// Long, hence the boxing.
		httpClient.getParams().setParameter("http.connection-manager.timeout", new Long(MAX_TIME_OUT));
	}

	/**
	 * 获取单例对象
	 * @return
	 */
	public static HttpClientUtil getInstance() {
		// Double-checked locking: the unsynchronized test skips the lock once the instance exists,
		// and the inner test stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (HttpClientUtil.class) {
				if (instance == null) {
					instance = new HttpClientUtil();
				}
			}
		}
		return instance;
	}

	public Result get(String url) {
		return get(url, null);
	}

	/**
	 * A String is used as the raw, already-encoded query string and a Map is encoded into one; any
	 * other type, or null, sends the URL unchanged.
	 */
	public Result get(String url, Object data) {
		Result r = new Result();
		GetMethod gm = new GetMethod(url);
		gm.getParams().setParameter("http.protocol.content-charset", HTTP_CONTENT_CHARSET);
		if (data != null) {
			if (data instanceof String) {
				gm.setQueryString((String) data);
			} else if (data instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> param = (Map<String, Object>) data;
				if (param != null) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					for (Map.Entry<String, Object> entry : param.entrySet()) {
						if (entry.getValue() != null) {
							// Map entries become the URL-encoded query string; entries with null
							// values are skipped.
							pairs.add(new NameValuePair(entry.getKey(), entry.getValue().toString()));
						}
					}
					// For example {q=x, n=2, z=null} yields q=x&n=2, in the map's iteration order.
					gm.setQueryString(pairs.toArray(new NameValuePair[pairs.size()]));
				}
			}
		}
		try {
			// Asks the server to close the socket after this response.
			gm.addRequestHeader(new Header("Connection", "close"));
			int statusCode = httpClient.executeMethod(gm);
			// Set before the body is read, so a non-200 response still reports its code while data
			// stays null.
			r.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				r.setData(gm.getResponseBodyAsString());
			} else {
				// Drops the connection instead of reading the unwanted body.
				gm.abort();
				log.error("Http Comunication error ! code --> " + statusCode);
			}
		} catch (Exception e) {
			// On failure the Result keeps its default status code 0 and null data; the finally
			// block still runs before this return.
			log.error("Http post occur error!url=" + url + ",param=" + data, e);
			return r;
		} finally {
			// Returns the connection to the pool whatever happened; without it the 100-connection
			// pool would drain.
			gm.releaseConnection();
		}
		return r;
	}

	/**
	 * Unlike get, sends no charset parameter and no Connection: close header, and prints
	 * exceptions to standard error instead of logging them; a failed request still returns status
	 * 0.
	 */
	public Result sendSimpleGetRequest(String url) {
		Result r = new Result();
		GetMethod get = new GetMethod(url);
		try {
			int statusCode;
			statusCode = httpClient.executeMethod(get);
			r.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				r.setData(get.getResponseBodyAsString());
			} else {
				get.abort();
				log.error("Http Comunication error ! code --> " + statusCode);
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			get.releaseConnection();
		}

		return r;
	}

	public Result sendSimplePostRequest(String url, Object data) {

		Result r = new Result();
		PostMethod post = new PostMethod(url);
		post.getParams().setParameter("http.protocol.content-charset", HTTP_CONTENT_CHARSET);

		// A String becomes the raw body; a Map becomes form parameters; a NameValuePair array
		// becomes a form body; null or other types send an empty POST.
		if (data instanceof String) {
			post.setRequestBody((String) data);
		} else if (data instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> param = (Map<String, Object>) data;
			if (param != null) {
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					if (entry.getValue() != null) {
						// Null values are skipped, so {a=1, b=null} posts only a=1.
						post.addParameter(entry.getKey(), entry.getValue().toString());
					}
				}
			}
		} else if (data instanceof NameValuePair[]) {
			post.setRequestBody((NameValuePair[]) data);
		}

		try {
			post.addRequestHeader(new Header("Connection", "close"));
			int statusCode = httpClient.executeMethod(post);
			r.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				r.setData(post.getResponseBodyAsString());
			} else {
				post.abort();
				log.error("Http Comunication error ! code --> " + statusCode);
			}
		} catch (Exception e) {
			log.error("Http post occur error!url=" + url + ",param=" + data, e);
			return r;
		} finally {
			post.releaseConnection();
		}
		return r;
	}

	public Result put(String url, Object data) {
		Result r = new Result();
		PutMethod pm = new PutMethod(url);
		pm.getParams().setParameter("http.protocol.content-charset", HTTP_CONTENT_CHARSET);

		if (data instanceof String) {
			pm.setRequestBody((String) data);
		} else if (data instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> param = (Map<String, Object>) data;
			if (param != null) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					if (entry.getValue() != null) {
						pairs.add(new NameValuePair(entry.getKey(), entry.getValue().toString()));
					}
				}
				// Sent as a form body, like the map of sendSimplePostRequest.
				pm.setRequestHeader("Content-Type", PostMethod.FORM_URL_ENCODED_CONTENT_TYPE);
				// PutMethod has no addParameter, so the pairs are form-encoded by hand as UTF-8;
				// {a=1, b=null} gives the body "a=1".
				pm.setRequestBody(EncodingUtil.formUrlEncode(pairs.toArray(new NameValuePair[pairs.size()]), HTTP_CONTENT_CHARSET));
			}
		}
		try {
			pm.addRequestHeader(new Header("Connection", "close"));
			int statusCode = httpClient.executeMethod(pm);
			r.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				r.setData(pm.getResponseBodyAsString());
			} else {
				pm.abort();
				log.error("Http Comunication error ! code --> " + statusCode);
			}
		} catch (Exception e) {
			log.error("Http post occur error!url=" + url + ",param=" + data, e);
			return r;
		} finally {
			pm.releaseConnection();
		}
		return r;
	}

	public Result delete(String url) {
		return delete(url, null);
	}

	/**
	 * Builds its query string like get: a String is used as is, a Map is encoded and null entries
	 * are dropped.
	 */
	public Result delete(String url, Object data) {
		Result r = new Result();
		DeleteMethod dm = new DeleteMethod(url);
		dm.getParams().setParameter("http.protocol.content-charset", HTTP_CONTENT_CHARSET);
		if (data != null) {
			if (data instanceof String) {
				dm.setQueryString((String) data);
			} else if (data instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> param = (Map<String, Object>) data;
				if (param != null) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					for (Map.Entry<String, Object> entry : param.entrySet()) {
						if (entry.getValue() != null) {
							pairs.add(new NameValuePair(entry.getKey(), entry.getValue().toString()));
						}
					}
					dm.setQueryString(pairs.toArray(new NameValuePair[pairs.size()]));
				}
			}
		}
		try {
			dm.addRequestHeader(new Header("Connection", "close"));
			int statusCode = httpClient.executeMethod(dm);
			r.setStatusCode(statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				r.setData(dm.getResponseBodyAsString());
			} else {
				dm.abort();
				log.error("Http Comunication error ! code --> " + statusCode);
			}
		} catch (Exception e) {
			log.error("Http post occur error!url=" + url + ",param=" + data, e);
			return r;
		} finally {
			dm.releaseConnection();
		}
		return r;
	}

	/**
	 * Non-static inner class, so each Result belongs to an HttpClientUtil instance; both fields
	 * keep their defaults (0 and null) until a request sets them.
	 */
	public class Result {
		private int statusCode;
		private String data;

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

	}

	/**
	 * Posts a raw string body through a fresh default client outside the shared pool and prints
	 * the outcome instead of returning it.
	 */
	private static void postMethod(String url, String data) throws Exception {
		// Has none of the shared client's pool limits or timeouts.
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(url);
		postMethod.setRequestBody(data);

		int statusCode = httpClient.executeMethod(postMethod);

		System.out.println("status code:" + statusCode);
		if (statusCode == HttpStatus.SC_OK) {// 正常返回
			// Reads the whole body from the stream in one go.
			String inputLine = StringUtil.convertStreamToString(postMethod.getResponseBodyAsStream());// 读取全部返回内容
			System.out.println("input line:" + inputLine);
		} else if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
			// For 301 or 302 only reports the target in the Location header; the request is not
			// sent again.
			Header locationHeader = postMethod.getResponseHeader("location");
			String location = null;
			if (locationHeader != null) {
				location = locationHeader.getValue();
				System.out.println("The page was redirected to:" + location);
			} else {
				System.err.println("Location field value is null.");
			}
		}
	}
}
