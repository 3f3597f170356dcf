/*
 * Tests RestClient.createDefault under Robolectric, with a console SSO service connected through
 * ClientTestSupport. createDefault rejects non-http addresses and null with URISyntaxException and
 * keeps other addresses as given. When the console enables the secure gate, it swaps the host and
 * port for the mapped local ones. Without an argument it uses the base URL from PlatformConfig and
 * sends the logged-in user's token.
 */
package nari.mip.core.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URISyntaxException;

import nari.mip.console.ConsoleSSOService;
import nari.mip.core.AppApplication;
import nari.mip.core.ClientTestSupport;
import nari.mip.core.EchoHttpServer;
import nari.mip.core.PlatformConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RestClientDefaultTest {
	private EchoHttpServer server;
	private ConsoleSSOService console;

	@Before
	public void setUp() throws Exception {
		server = new EchoHttpServer();
		console = ClientTestSupport.connectConsole();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		// Resets the client state that connectConsole and login set up, so tests do not affect
		// each other.
		ClientTestSupport.reset();
	}

	@Test
	public void createDefaultRejectsNonHttpAndMapsThroughTheSecureGate() throws Exception {
		try {
			RestClient.createDefault("ftp://files.example.com/");
			fail("非 http 地址应被拒绝");
		} catch (URISyntaxException e) {
			// The exception's input is the rejected address; for null it is the text "null".
			assertEquals("ftp://files.example.com/", e.getInput());
		}
		try {
			RestClient.createDefault(null);
			fail("空地址应被拒绝");
		} catch (URISyntaxException e) {
			assertEquals("null", e.getInput());
		}
		String remote = "http://svc.example.com:8080/MIPService/rest/1/";
		assertEquals(remote, RestClient.createDefault(remote).getBaseUrl().toString());

		// With the secure gate on, svc.example.com:8080 is mapped to the echo server, so only the
		// host and port change while the path stays, and requests really reach the local server.
		console.setUseSecureGate(true);
		console.mapGate("svc.example.com:8080", "127.0.0.1:" + server.port());
		IRestClient client = RestClient.createDefault(remote);
		assertEquals(server.url("/MIPService/rest/1/"), client.getBaseUrl().toString());
		assertEquals("/MIPService/rest/1/ping", client.get("ping").getJSONObject().getString("path"));
	}

	@Test
	public void createDefaultUsesTheConfiguredBaseUrlAndSendsTheToken() throws Exception {
		// Login gives the console a token, which the default client sends as the Token header.
		ClientTestSupport.login(console, "zhang");
		// The no-argument factory reads its base URL from the PlatformConfig singleton.
		PlatformConfig.getSingleton().setBaseServiceUrl(server.url("/MIPService/rest/1/"));
		JSONObject echo = RestClient.createDefault().get("items").getJSONObject();
		assertEquals("/MIPService/rest/1/items", echo.getString("path"));
		assertEquals("token-zhang", echo.getString("token"));
	}
}
