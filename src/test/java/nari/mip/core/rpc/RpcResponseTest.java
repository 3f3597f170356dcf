/*
 * Tests the RpcResponse factories that build JAX-RS responses. Success variants choose the entity
 * and content type from the argument's type, errors take their status from the exception or from
 * an explicit status, and redirects set Location. Files and streams get length headers, with
 * Content-Range derived from the length. assertResponse checks status, entity and Content-Type
 * together.
 */
package nari.mip.core.rpc;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.license.ProjectInfo;
import nari.mip.core.support.InputStreamWrapper;

import nariis.pi3000.framework.exception.MWRuntimeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RpcResponseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void successVariantsSetEntityAndType() throws Exception {
		assertEquals(200, RpcResponse.success().getStatus());
		// A String is sent as text/plain unchanged, while arrays, numbers and even a null
		// ProjectInfo are serialised to JSON text, the null giving "null".
		assertResponse(RpcResponse.success("ok"), 200, "ok", "text/plain");
		assertResponse(RpcResponse.success(new String[] { "a", "b" }), 200, "[\"a\",\"b\"]", MediaType.APPLICATION_JSON);
		assertResponse(RpcResponse.success(7), 200, "7", MediaType.APPLICATION_JSON);
		assertResponse(RpcResponse.success((ProjectInfo) null), 200, "null", MediaType.APPLICATION_JSON);
		// A default ProjectInfo serialises with the evaluation project name.
		assertEquals("(试用版)", new nariis.pi3000.framework.json.JSONObject(
				(String) RpcResponse.success(new ProjectInfo()).getEntity()).getString("name"));
		assertResponse(RpcResponse.successObject(new String[] { "x" }), 200, "[\"x\"]", MediaType.APPLICATION_JSON);
		// Byte arrays are typed application/octet-stream.
		assertEquals("application/octet-stream", RpcResponse.success(new byte[] { 1 }).getMetadata().getFirst("Content-Type").toString());

		File file = folder.newFile("a.bin");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[5]);
		out.close();
		// For a File the Content-Length is its size, here the 5 bytes written.
		assertEquals("5", RpcResponse.success(file).getMetadata().getFirst("Content-Length"));

		// For a stream the range runs from 0 to length minus 1, so 4 bytes give "bytes 0-3/4".
		Response stream = RpcResponse.success(new ByteArrayInputStream(new byte[4]));
		assertEquals("bytes 0-3/4", stream.getMetadata().getFirst("Content-Range"));
		// The length covers both parts of a SequenceInputStream, 2 + 3 = 5, giving Content-Length
		// 5 and range 0-4/5.
		stream = RpcResponse.success(new SequenceInputStream(new ByteArrayInputStream(new byte[2]), new ByteArrayInputStream(new byte[3])));
		assertEquals("5", stream.getMetadata().getFirst("Content-Length"));
		assertEquals("bytes 0-4/5", stream.getMetadata().getFirst("Content-Range"));
		// A wrapper supplies its length explicitly, so 10 gives "bytes 0-9/10".
		InputStreamWrapper wrapper = new InputStreamWrapper();
		wrapper.setInputStream(new ByteArrayInputStream(new byte[10]));
		wrapper.setContentLength(10);
		assertEquals("bytes 0-9/10", RpcResponse.success(wrapper).getMetadata().getFirst("Content-Range"));
	}

	@Test
	public void errorsKeepPlatformCodesFrom500AndUseTheGivenStatusBelow() {
		// An error built from a plain message is status 500 with text/plain.
		assertResponse(RpcResponse.error("坏了"), 500, "坏了", MediaType.TEXT_PLAIN);
		// A platform exception with a code of 500 or more keeps the code as its status, as 602
		// does; with a code below 500, such as 12, the given status 400 is used.
		assertResponse(RpcResponse.error(new MobileRuntimeException("令牌失效", 602)), 602, "令牌失效", MediaType.TEXT_PLAIN);
		assertResponse(RpcResponse.error(new MobileRuntimeException("低", 12), 400), 400, "低", MediaType.TEXT_PLAIN);
		// With a cause, the message is the cause's, while the code 601 still becomes the status.
		assertResponse(RpcResponse.error(new MobileRuntimeException(601, new IllegalStateException("内层"))), 601, "内层", MediaType.TEXT_PLAIN);
		// A framework exception's code 651 overrides the given status of 0.
		assertResponse(RpcResponse.error(new MWRuntimeException("框架", 651), 0), 651, "框架", MediaType.TEXT_PLAIN);
		// Other exceptions send their toString, class name plus message, with status 500 unless
		// one is given, as 503 is; with no message only the class name is left.
		assertResponse(RpcResponse.error(new IllegalArgumentException("参数")), 500, "java.lang.IllegalArgumentException: 参数", MediaType.TEXT_PLAIN);
		assertResponse(RpcResponse.error(new IllegalArgumentException(), 503), 503, "java.lang.IllegalArgumentException", MediaType.TEXT_PLAIN);
		assertEquals(404, RpcResponse.notFound().getStatus());
		assertResponse(RpcResponse.notFound("无"), 404, "无", MediaType.TEXT_PLAIN);
	}

	@Test
	public void redirectPointsAtTheUrlOrFailsOnBadUris() {
		// redirect gives 307 with Location set to the URL; an address containing a space cannot
		// become a URI and gives 500 instead.
		Response redirect = RpcResponse.redirect("http://mip.example.com/next");
		assertEquals(307, redirect.getStatus());
		assertEquals("http://mip.example.com/next", redirect.getMetadata().getFirst("Location").toString());
		assertEquals(500, RpcResponse.redirect("http://bad uri").getStatus());
	}

	/**
	 * The Content-Type is compared as a string because metadata values need not be strings.
	 */
	private static void assertResponse(Response response, int status, Object entity, String type) {
		assertEquals(status, response.getStatus());
		assertEquals(entity, response.getEntity());
		assertEquals(type, response.getMetadata().getFirst("Content-Type").toString());
	}
}
