/*
 * Checks the ResponseEntity factories of SpringResponse. Success bodies and their content types
 * depend on the kind of value, and error bodies come from exception messages or causes. Platform
 * codes of 600 and up become the servlet response status, and notFound is tested with and without
 * a body. assertEntity checks status, body and content type together.
 */
package nari.mip.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.license.AuthorityLimits;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletResponse;

public class SpringResponseTest {

	@Test
	public void successVariantsCarryValueAndContentType() {
		assertEquals(HttpStatus.OK, SpringResponse.success().getStatusCode());
		// A String goes out as is with text/plain, while a number stays a number under JSON.
		assertEntity(SpringResponse.success("文本"), HttpStatus.OK, "文本", SpringResponse.TEXT_PLAIN_UTF8_VALUE);
		assertEntity(SpringResponse.success(3), HttpStatus.OK, 3, SpringResponse.APPLICATION_JSON_UTF8_VALUE);
		// Arrays, beans and fastjson objects and arrays are serialized to JSON text; a null bean
		// gives the text "null".
		assertEntity(SpringResponse.success(new String[] { "a" }), HttpStatus.OK, "[\"a\"]", SpringResponse.APPLICATION_JSON_UTF8_VALUE);
		assertEntity(SpringResponse.successObject(new int[] { 1, 2 }), HttpStatus.OK, "[1,2]", SpringResponse.APPLICATION_JSON_UTF8_VALUE);
		assertEntity(SpringResponse.success((AuthorityLimits) null), HttpStatus.OK, "null", SpringResponse.APPLICATION_JSON_UTF8_VALUE);
		// A fresh AuthorityLimits serializes its default limits of 15 sessions and 5 threads.
		assertEntity(SpringResponse.success(new AuthorityLimits()), HttpStatus.OK, "{\"maxSessionCount\":15,\"maxThreadPoolSize\":5}", SpringResponse.APPLICATION_JSON_UTF8_VALUE);
		JSONObject object = new JSONObject();
		object.put("k", 1);
		assertEntity(SpringResponse.success(object), HttpStatus.OK, "{\"k\":1}", SpringResponse.APPLICATION_JSON_UTF8_VALUE);
		assertEntity(SpringResponse.success(new JSONArray()), HttpStatus.OK, "[]", SpringResponse.APPLICATION_JSON_UTF8_VALUE);
	}

	@Test
	public void errorsUseThePlatformCodeFrom600OnTheServletResponse() {
		assertEntity(SpringResponse.error("坏了"), HttpStatus.INTERNAL_SERVER_ERROR, "坏了", SpringResponse.TEXT_PLAIN_UTF8_VALUE);
		// When a MobileRuntimeException has a cause, the body is the cause's message, not the
		// outer one.
		assertEntity(SpringResponse.error(new MobileRuntimeException("内部", new IllegalStateException("原因"))),
				HttpStatus.INTERNAL_SERVER_ERROR, "原因", SpringResponse.TEXT_PLAIN_UTF8_VALUE);
		// Other exceptions use their toString, class name plus message, with the given status.
		assertEntity(SpringResponse.error(new IllegalStateException("x"), HttpStatus.BAD_REQUEST),
				HttpStatus.BAD_REQUEST, "java.lang.IllegalStateException: x", SpringResponse.TEXT_PLAIN_UTF8_VALUE);

		MockHttpServletResponse servletResponse = new MockHttpServletResponse();
		// 602 is at least 600, so it is written to the servlet response as its status, and the
		// body is the message.
		HttpEntity<?> tokenExpired = SpringResponse.error(new MobileRuntimeException("令牌失效", 602), servletResponse);
		assertEquals(602, servletResponse.getStatus());
		assertEquals("令牌失效", tokenExpired.getBody());

		servletResponse = new MockHttpServletResponse();
		// Code 12 is below 600, so the entity falls back to 500.
		HttpEntity<?> below = SpringResponse.error(new MobileRuntimeException("低", 12), servletResponse);
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, ((ResponseEntity<?>) below).getStatusCode());
		// An exception without a message yields just its class name.
		assertEquals("java.lang.NullPointerException", ((ResponseEntity<?>) SpringResponse.error(new NullPointerException(), servletResponse)).getBody());

		assertEquals(HttpStatus.NOT_FOUND, SpringResponse.notFound().getStatusCode());
		// Without an argument, notFound has no body.
		assertNull(SpringResponse.notFound().getBody());
		assertEquals("无", SpringResponse.notFound("无").getBody());
	}

	private static void assertEntity(ResponseEntity<?> entity, HttpStatus status, Object body, String type) {
		assertEquals(status, entity.getStatusCode());
		assertEquals(body, entity.getBody());
		assertEquals(type, entity.getHeaders().getContentType().toString());
	}
}
