/*
 * Plain JUnit tests, without Robolectric, for three helpers. BasicHeaderCollection is a list whose
 * items are also found by header name. SimpleObject is a value store backed by JSON.
 * MobileClientContext holds per-thread client identity that child threads inherit. The last test
 * writes static context and clears it at the end.
 */
package nari.mip.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicReference;

import nari.mip.core.rpc.BasicHeaderCollection;
import nari.mip.core.support.MobileClientContext;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.junit.Test;

public class KeyedCollectionTest {

	@Test
	public void itemsAreFoundByKeyAndIndexAndKeysStayUnique() {
		BasicHeaderCollection headers = new BasicHeaderCollection(2);
		BasicHeader token = new BasicHeader("Token", "t");
		headers.add(token);
		// Inserting at index 0 shifts Token to index 1, which the indexOfKey check expects.
		headers.add(0, new BasicHeader("Accept", "json"));
		assertEquals(2, headers.size());
		assertEquals("Accept", headers.get(0).getName());
		assertEquals(token, headers.get("Token"));
		assertEquals(1, headers.indexOfKey("Token"));
		assertEquals(-1, headers.indexOfKey("None"));
		// contains is expected to match by key, so a header with the same name but another value
		// counts as present.
		assertTrue(headers.contains(new BasicHeader("Token", "other")));
		try {
			// A second header named Token is expected to throw IllegalArgumentException with the
			// collection's duplicate-key message.
			headers.add(new BasicHeader("Token", "t2"));
			fail("重复的键应被拒绝");
		} catch (IllegalArgumentException e) {
			assertEquals("已添加了具有相同键的项。", e.getMessage());
		}
		assertTrue(headers.removeByKey("Token"));
		assertFalse(headers.containsKey("Token"));
		assertFalse(headers.removeByKey("Token"));
		// After Token is removed, only Accept is left, at index 0.
		assertTrue(headers.removeAt(0));
		assertTrue(headers.isEmpty());
		assertNull(headers.get("Accept"));
	}

	@Test
	public void simpleObjectStoresValues() throws Exception {
		SimpleObject object = new SimpleObject("{\"a\":1}");
		object.set("b", "x");
		assertEquals("x", object.getString("b"));
		// The constructor taking a name list is expected to keep only the listed keys, so "a" is
		// dropped and the copy holds just "b".
		SimpleObject copy = new SimpleObject(new JSONObject(object.toString()), new String[] { "b" });
		assertFalse(copy.has("a"));
		try {
			// A null key is expected to surface as MobileRuntimeException wrapping an underlying
			// cause.
			object.set(null, "x");
			fail("空键应被拒绝");
		} catch (nari.mip.core.exception.MobileRuntimeException e) {
			assertTrue(e.getCause() != null);
		}
	}

	@Test
	public void clientContextIsInheritedByChildThreads() throws Exception {
		MobileClientContext.setToken("t-1");
		MobileClientContext.setUserName("zhang");
		MobileClientContext.setSysId("s-1");
		MobileClientContext.setDeviceId("d-1");
		MobileClientContext.setDeviceType("pad");
		final AtomicReference<String> seen = new AtomicReference<String>();
		// The child is created after the values are set, which is when inheritable per-thread
		// values are copied. join makes seen safe to read.
		Thread child = new Thread(new Runnable() {
			@Override
			public void run() {
				seen.set(MobileClientContext.getToken() + "/" + MobileClientContext.getUserName() + "/" + MobileClientContext.getSysId()
						+ "/" + MobileClientContext.getDeviceId() + "/" + MobileClientContext.getDeviceType());
			}
		});
		child.start();
		child.join();
		assertEquals("t-1/zhang/s-1/d-1/pad", seen.get());
		// Clearing at the end keeps this static context from reaching later tests in the same JVM.
		MobileClientContext.clear();
		assertNull(MobileClientContext.getToken());
		assertNull(MobileClientContext.getUserName());
	}
}
