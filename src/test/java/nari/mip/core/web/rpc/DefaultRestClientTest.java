/*
 * Tests DefaultRestClient against a local EchoHttpServer by reading back the path, query, body,
 * method, content type and token header from the JSON or bean that each reply is mapped to. setUp
 * gives every test a new server and a client whose base URL is that server's /svc/ path, and
 * tearDown closes the server. The tests cover path templates, form and JSON posts, headers, the
 * extension call, the status codes reported for an unreachable or slow server, and RestResult
 * parsing.
 */
package nari.mip.core.web.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nari.mip.core.EchoHttpServer;

import nariis.pi3000.framework.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DefaultRestClientTest {
	private EchoHttpServer server;
	private DefaultRestClient client;

	/**
	 * getForObject and postForObject fill this bean from the echoed reply, so its property names
	 * must match the keys the tests read: method, path and body.
	 */
	public static class Echo {
		private String method;
		private String path;
		private String body;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new EchoHttpServer();
		// The cast relies on createDefault returning a DefaultRestClient. The trailing slash
		// matters because relative paths such as items/{id} are expected to resolve under /svc/.
		client = (DefaultRestClient) RestClient.createDefault(server.url("/svc/"));
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void getMapsThePathTemplateAndPutsTheRestInTheQuery() throws Exception {
		// The id value fills the {id} placeholder, so only q is left for the query string: id=5
		// and q=x give /svc/items/5 with query q=x.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "5");
		params.put("q", "x");
		JSONObject echo = client.get("items/{id}", params).getJSONObject();
		assertEquals("/svc/items/5", echo.getString("path"));
		assertEquals("q=x", echo.getString("query"));
		assertEquals("GET", client.getForObject("items", Echo.class, new NameValueParameter("a", "1")).getMethod());
		assertEquals(server.url("/svc/"), client.getUrl().toString());

		// The empty path is expected to answer 204, and getForObject then yields null instead of
		// mapping an empty body.
		RestResult empty = client.get("empty");
		assertEquals(204, empty.getStatusCode());
		assertNull(client.getForObject("empty", Echo.class));
	}

	@Test
	public void postSendsFormsOrJsonBodiesWithHeaders() throws Exception {
		// The header stays on the client for every later request until clearHeaders is called.
		client.addHeader("Token", "t-1");
		// The same template rule applies to POST: id fills the path, so only name=n is sent as the
		// form body.
		JSONObject form = client.post("items/{id}", new NameValueParameter("id", "7"), new NameValueParameter("name", "n")).getJSONObject();
		assertEquals("/svc/items/7", form.getString("path"));
		assertEquals("name=n", form.getString("body"));
		assertEquals("t-1", form.getString("token"));

		Map<String, String> body = new HashMap<String, String>();
		body.put("k", "v");
		// A Map passed as the body is expected to be sent as JSON with content type
		// application/json.
		JSONObject json = client.postForEntity("items", body, new NameValueParameter[0]).getJSONObject();
		assertEquals("{\"k\":\"v\"}", json.getString("body"));
		assertEquals("application/json", json.getString("contentType"));
		assertEquals("{\"k\":\"v\"}", client.postForObject("items", body, Echo.class).getBody());

		client.clearHeaders();
		assertFalse(client.post("items").getJSONObject().has("token"));
	}

	@Test
	public void extensionCallPostsServiceIdMethodAndParams() throws Exception {
		// This overload is expected to post to the extension path under the base URL, sending
		// serviceID, methodName and the remaining arguments as a URL-encoded JSON array: the
		// argument a becomes params=%5B%22a%22%5D.
		Echo echo = client.postForObject(Echo.class, "svc1", "query", "a");
		assertEquals("/svc/extension", echo.getPath());
		// The order of the form fields is not assumed, so the body is split and compared as a set.
		List<String> fields = Arrays.asList(echo.getBody().split("&"));
		assertEquals(3, fields.size());
		assertTrue(fields.containsAll(Arrays.asList("serviceID=svc1", "methodName=query", "params=%5B%22a%22%5D")));
		try {
			// Under /fail/ the client is expected to get an error status, which this overload
			// reports by throwing.
			new DefaultRestClient(server.url("/fail/")).postForObject(Echo.class, "svc1", "query");
			fail("错误状态应抛出异常");
		} catch (Exception e) {
			assertEquals("服务器内部错误。", e.getMessage());
		}
	}

	@Test
	public void unreachableGives605AndSlowAnswerGives408() throws Exception {
		// The port is read before close, so the request below targets a port with no listener; the
		// client is expected to return 605 rather than throw.
		int port = server.port();
		server.close();
		RestResult refused = new DefaultRestClient("http://127.0.0.1:" + port + "/").get("items");
		assertEquals(605, refused.getStatusCode());

		EchoHttpServer slow = new EchoHttpServer();
		try {
			DefaultRestClient timed = new DefaultRestClient(slow.url("/"));
			// The slow reply is expected to outlast this timeout, giving 408 with no text instead
			// of an exception.
			timed.setTimeout(300);
			RestResult result = timed.get("slow");
			assertEquals(408, result.getStatusCode());
			assertNull(result.getText());
		} finally {
			// Closing the server in finally keeps the second server from running on after a failed
			// assertion.
			slow.close();
		}
	}

	@Test
	public void resultReadsJsonAndBytes() throws Exception {
		assertArrayEquals(new byte[] { 1, 2, 3 }, client.get("octet").getBytes());
		// RestResult can also be built from text, status and content type; the array holds a
		// number and an object, so its length is 2.
		assertEquals(2, new RestResult("[1,{\"a\":2}]", 200, "application/json").getJSONArray().length());
		assertEquals(1, new RestResult("{\"n\":1}", true).getJSONObject().getInt("n"));
		assertFalse(RestResult.failRestResult("x").isSuccessful());
		assertEquals("v", RestResult.successRestResult("v").getText());
	}
}
