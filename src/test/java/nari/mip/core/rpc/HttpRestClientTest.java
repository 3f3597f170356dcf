/*
 * Tests HttpRestClient against a local EchoHttpServer, which answers each request with JSON
 * describing what it received: method, path, query, content type, body and Token header. Each test
 * gets a new server and a client whose base URL is the server's /MIPService/rest/1/ path, and
 * tearDown closes the server. The tests cover how name-value pairs and bodies are encoded for each
 * HTTP method, how replies are mapped to objects, how headers are handled, how transport failures
 * and timeouts become status codes, and how RestResult reads its content.
 */
package nari.mip.core.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.util.Arrays;

import nari.mip.core.EchoHttpServer;
import nari.mip.core.exception.MobileRuntimeException;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRestClientTest {
	private EchoHttpServer server;
	private IRestClient client;

	/**
	 * Bean sent as a JSON request body and read back from a JSON reply; its properties serialise
	 * in alphabetical order, count before name.
	 */
	public static class Item {
		private String name;
		private int count;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Bean the echo reply is mapped into; its fields match the echo's JSON keys, and token stays
	 * null when no Token header was sent.
	 */
	public static class Echo {
		private String method;
		private String query;
		private String body;
		private String token;

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public String getQuery() {
			return query;
		}

		public void setQuery(String query) {
			this.query = query;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

	@Before
	public void setUp() throws Exception {
		// URLs and ports are always taken from the server rather than fixed, because each test
		// starts a new server.
		server = new EchoHttpServer();
		client = new HttpRestClient(server.url("/MIPService/rest/1/"));
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void factoriesBuildPlatformAndPluginBaseUrls() throws Exception {
		// createPlatformClient appends /MIPService/rest/1/ to host and port, and
		// createPluginRestClient appends /MIPService/plugins/<id>/rest/; the boolean chooses https
		// over http.
		assertEquals("http://mip.example.com:8080/MIPService/rest/1/", RestClient.createPlatformClient("mip.example.com", "8080", false).getBaseUrl().toString());
		assertEquals("https://mip.example.com:8443/MIPService/rest/1/", RestClient.createPlatformClient("mip.example.com", "8443", true).getBaseUrl().toString());
		assertEquals("http://mip.example.com:8080/MIPService/plugins/p1/rest/", RestClient.createPluginRestClient("mip.example.com", "8080", "p1", false).getBaseUrl().toString());
		assertEquals("https://mip.example.com:8443/MIPService/plugins/p1/rest/", RestClient.createPluginRestClient("mip.example.com", "8443", "p1", true).getBaseUrl().toString());
	}

	@Test
	public void pairsGoInTheQueryForGetAndDeleteAndAsFormForPostAndPut() throws Exception {
		// For GET and DELETE the pairs become the URL query, form-encoded, so the space in "a b"
		// arrives as "+".
		JSONObject get = client.get("items", new BasicNameValuePair("q", "a b")).getJSONObject();
		assertEquals("GET", get.getString("method"));
		assertEquals("/MIPService/rest/1/items", get.getString("path"));
		assertEquals("q=a+b", get.getString("query"));

		JSONObject delete = client.delete("items/1", new BasicNameValuePair("force", "true")).getJSONObject();
		assertEquals("DELETE", delete.getString("method"));
		assertEquals("force=true", delete.getString("query"));

		// For POST and PUT the pairs go in a form body with UTF-8 percent escapes; the three
		// Chinese characters become nine %XX bytes.
		JSONObject post = client.post("items", new BasicNameValuePair("name", "变压器")).getJSONObject();
		assertEquals("POST", post.getString("method"));
		assertTrue(post.getString("contentType").startsWith("application/x-www-form-urlencoded"));
		assertEquals("name=%E5%8F%98%E5%8E%8B%E5%99%A8", post.getString("body"));
		// postForEntity and putForEntity send the same form body as post and put.
		assertEquals("name=x", client.postForEntity("items", new BasicNameValuePair("name", "x")).getJSONObject().getString("body"));

		JSONObject put = client.put("items/1", new BasicNameValuePair("name", "y")).getJSONObject();
		assertEquals("PUT", put.getString("method"));
		assertEquals("name=y", put.getString("body"));
		assertEquals("name=z", client.putForEntity("items/1", new BasicNameValuePair("name", "z")).getJSONObject().getString("body"));

		// The service overload posts service and params, with the arguments serialised as the JSON
		// array ["a",1] and then form-encoded.
		JSONObject svc = client.post("rpc", "svc1", "a", 1).getJSONObject();
		assertEquals("service=svc1&params=%5B%22a%22%2C1%5D", svc.getString("body"));
	}

	@Test
	public void requestBodiesAreSentAsJsonAndAnswersMappedToObjects() throws Exception {
		Item item = new Item();
		item.setName("开关");
		item.setCount(2);
		// An object body is sent as JSON while the trailing pairs still go in the query, and the
		// echo reply is mapped onto Echo.
		Echo echo = client.postForObject("items", item, Echo.class, new BasicNameValuePair("v", "1"));
		assertEquals("POST", echo.getMethod());
		assertEquals("v=1", echo.getQuery());
		assertEquals("{\"count\":2,\"name\":\"开关\"}", echo.getBody());

		JSONObject put = client.putForEntity("items/1", item).getJSONObject();
		assertEquals("PUT", put.getString("method"));
		// Object bodies carry the JSON content type with UTF-8.
		assertEquals("application/json; charset=UTF-8", put.getString("contentType"));

		assertEquals("GET", client.getForObject("items", Echo.class).getMethod());
		// Asking for String returns the raw reply text without mapping.
		assertTrue(client.getForObject("items", String.class).startsWith("{\"method\":\"GET\""));
		try {
			// The echo server answers "fail" with status 500, which getForObject turns into a
			// MobileRuntimeException carrying the server's message and the status as error code.
			client.getForObject("fail", Echo.class);
			fail("错误状态应抛出异常");
		} catch (MobileRuntimeException e) {
			assertEquals("服务失败", e.getMessage());
			assertEquals(500, e.getErrorCode());
		}
	}

	@Test
	public void webServiceCallPostsServiceMethodAndParams() throws Exception {
		// The web service overload posts service, methodName and the JSON array of the remaining
		// arguments.
		Echo echo = client.postForObject(Echo.class, "svc1", "query", "a", 2);
		assertEquals("service=svc1&methodName=query&params=%5B%22a%22%2C2%5D", echo.getBody());
		// Asking for RestResult returns the raw result rather than a mapped object.
		RestResult raw = client.postForObject(RestResult.class, "svc1", "query");
		assertEquals(200, raw.getStatusCode());

		try {
			// A base URL under /fail/ makes the server answer with an error, which this overload
			// also turns into an exception.
			new HttpRestClient(server.url("/fail/")).postForObject(Echo.class, "svc1", "query");
			fail("错误状态应抛出异常");
		} catch (MobileRuntimeException e) {
			assertEquals("服务失败", e.getMessage());
		}
	}

	@Test
	public void headersAreSentReplacedAndCleared() throws Exception {
		// Adding the same header name twice keeps only the last value.
		client.addHeader("Token", "t-1");
		client.addHeader("Token", "t-2");
		assertEquals("t-2", client.getForObject("items", Echo.class).getToken());
		client.clearHeaders();
		// addHeaders takes a list; after clearHeaders no Token is sent, so the echo field is null.
		client.addHeaders(Arrays.asList(new BasicHeader("Token", "t-3")));
		assertEquals("t-3", client.getForObject("items", Echo.class).getToken());
		client.clearHeaders();
		assertEquals(null, client.getForObject("items", Echo.class).getToken());
	}

	@Test
	public void failuresBecome605AndTimeouts408() throws Exception {
		int port = server.port();
		// An https request to the plain http server cannot complete, and the client reports such
		// transport failures as status 605 rather than throwing.
		assertEquals(605, new HttpRestClient("https://127.0.0.1:" + port + "/").get("items").getStatusCode());
		server.close();
		// After close nothing listens on the port, so the connection is refused, again giving 605
		// and isSuccessful false.
		RestResult refused = new HttpRestClient("http://127.0.0.1:" + port + "/").get("items");
		assertEquals(605, refused.getStatusCode());
		assertFalse(refused.isSuccessful());

		EchoHttpServer slow = new EchoHttpServer();
		try {
			IRestClient timed = new HttpRestClient(slow.url("/"));
			// With setTimeout(300) the slow path outlasts the wait, and the result has status 408
			// and the timeout message instead of an exception.
			timed.setTimeout(300);
			RestResult result = timed.get("slow");
			assertEquals(408, result.getStatusCode());
			assertEquals("请求超时。", result.getMessage());
		} finally {
			slow.close();
		}
	}

	@Test
	public void restResultReadsTextNumbersJsonAndStreams() throws Exception {
		// The octet path answers with three bytes typed application/octet-stream, readable as a
		// stream whose first byte is 1.
		RestResult stream = client.get("octet");
		assertEquals("application/octet-stream", stream.getContentType());
		assertEquals(3, stream.getContentLength());
		InputStream in = stream.getInputStream();
		assertEquals(1, in.read());

		assertEquals(42, new RestResult("42", 200, "text/plain").getInt());
		// getInt on an empty body gives -1.
		assertEquals(-1, new RestResult(null, 204, null).getInt());
		assertTrue(new RestResult("true", 200, "text/plain").getBoolean());
		assertEquals(3, new RestResult("[1,2,3]", 200, "application/json").getJSONArray().length());
		Item item = new RestResult("{\"name\":\"n\",\"count\":5}", 200, "application/json").getObject(Item.class);
		assertEquals(5, item.getCount());
		RestResult notFound = new RestResult("x", 404, "text/plain");
		assertFalse(notFound.isSuccessful());
		// toString joins the status message, code, content type, body length and body on separate
		// lines; for body "x" with 404 that is the not-found message, 404, text/plain, 1 and x.
		assertEquals("未找到。\n404\ntext/plain\n1\nx", notFound.toString());
	}
}
