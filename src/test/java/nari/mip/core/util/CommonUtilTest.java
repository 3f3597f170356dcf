/*
 * Exercises the static helpers in nari.mip.core.util: JSON parsing into plain maps and lists, Kryo
 * serialization, URL templates, date parsing under concurrent use, path joining and string
 * helpers. Each test feeds normal input first and then the empty, null or invalid cases that the
 * helpers must either absorb or reject.
 */
package nari.mip.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.model.JobPackageQueue;

import nariis.pi3000.framework.exception.MWRuntimeException;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	@SuppressWarnings("unchecked")
	public void jsonParseMapTurnsNestedArraysIntoListsOfMaps() {
		// Objects inside arrays come back as maps, and small JSON numbers come back as Integer, so
		// get("count") equals 2 exactly.
		Map<String, Object> map = JsonUtil.parseMap("{\"name\":\"n\",\"count\":2,\"items\":[{\"a\":1},{\"b\":{\"c\":true}}]}");
		assertEquals("n", map.get("name"));
		assertEquals(2, map.get("count"));
		List<Map<String, Object>> items = (List<Map<String, Object>>) map.get("items");
		assertEquals(1, items.get(0).get("a"));
		// The object under "b" is one level deeper and is checked only through its text, so its
		// type is left open here.
		assertTrue(items.get(1).get("b").toString().contains("\"c\":true"));
		List<Object> mixed = (List<Object>) JsonUtil.parseMap("{\"tags\":[\"x\",1,null,{\"a\":1}]}").get("tags");
		// Strings, numbers and nulls in a mixed array stay as they are; only the object member
		// becomes a map.
		assertEquals(Arrays.asList("x", 1, null, Collections.singletonMap("a", 1)), mixed);
		try {
			// A top-level array is not an object; the failure is wrapped in MWRuntimeException
			// with the parser error as cause.
			JsonUtil.parseMap("[1]");
			fail("非对象应被拒绝");
		} catch (MWRuntimeException e) {
			assertTrue(e.getCause() != null);
		}
		assertEquals("v", JsonUtil.parseString(JsonUtil.toJSONString("k", "v"), "k"));
		assertEquals(Arrays.asList(1, 2), JsonUtil.parseArray("[1,2]", Integer.class));
	}

	@Test
	public void kryoRoundTripsABean() {
		JobPackageQueue queue = new JobPackageQueue("q1", "p1", "s1", "t1", "f.zip", JobPackageQueue.CREATE, "zhang", "STANDARD");
		queue.setFailCount(3);
		// A 6000-character value checks that long strings survive the byte round trip intact.
		queue.setExtOption(new String(new char[6000]).replace('\0', 'x'));
		JobPackageQueue copy = KryoUtil.getObject(KryoUtil.getBytes(queue, JobPackageQueue.class), JobPackageQueue.class);
		assertEquals("q1", copy.getJobQueueID());
		assertEquals("f.zip", copy.getPkgFileName());
		assertEquals(3, copy.getFailCount());
		assertEquals(6000, copy.getExtOption().length());
		// Registration is off, so beans need not be registered with Kryo before use.
		assertFalse(KryoUtil.getKryoInstance().isRegistrationRequired());
	}

	@Test
	public void urlTemplatesAndQueryStrings() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", "1001");
		params.put("q", null);
		params.put("page", "2");
		// Only {id} occurs in the template, so the other entries are ignored; LinkedHashMap keeps
		// insertion order, which fixes the order of the expected query string.
		assertEquals("/api/store/1001/items", UrlUtil.mapUrl("/api/store/{id}/items", params));
		// A null value still emits its key with an empty value, giving "q=".
		assertEquals("q=&page=2", UrlUtil.getQueryString(params));
		assertEquals("", UrlUtil.getQueryString(null));
		assertEquals("", UrlUtil.mapUrl(null, params));
		assertEquals("", UrlUtil.getQueryString(new HashMap<String, String>()));
	}

	@Test
	public void datesParseAndFormat() throws Exception {
		Calendar calendar = Calendar.getInstance();
		// Despite its name, formatDate parses text into a Date, keeping the milliseconds.
		calendar.setTime(DateUtil.formatDate("2014-08-04 12:20:30.400"));
		assertEquals(2014, calendar.get(Calendar.YEAR));
		assertEquals(12, calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(20, calendar.get(Calendar.MINUTE));
		assertEquals(400, calendar.get(Calendar.MILLISECOND));

		final String[] texts = { "2014-08-04 12:20:30.400", "1999-12-31 23:59:59.999" };
		// 2000 parses spread over four threads check that formatDate stays correct when called
		// concurrently; each result must equal what Timestamp.valueOf gives for the same text in
		// the same default time zone.
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Date>> parsed = new ArrayList<Future<Date>>();
		for (int i = 0; i < 2000; i++) {
			final String text = texts[i % 2];
			parsed.add(pool.submit(() -> DateUtil.formatDate(text)));
		}
		for (int i = 0; i < parsed.size(); i++) {
			assertEquals(Timestamp.valueOf(texts[i % 2]).getTime(), parsed.get(i).get().getTime());
		}
		pool.shutdown();
		// Blank text yields null, while text that is not a date throws with the input appended to
		// the message.
		assertNull(DateUtil.formatDate(" "));
		try {
			DateUtil.formatDate("yesterday");
			fail("无效日期应被拒绝");
		} catch (MobileRuntimeException e) {
			assertEquals("无效的日期字符串。yesterday", e.getMessage());
		}
		// TimestampToString prints whole seconds only, without the ".0" that Timestamp.toString
		// would add.
		assertEquals("2014-08-04 13:05:00", DateUtil.TimestampToString(Timestamp.valueOf("2014-08-04 13:05:00")));
	}

	@Test
	public void pathsCombineWithOneSeparator() {
		String s = File.separator;
		// Both slash kinds count as separators and are trimmed at every joint, so each part is
		// joined by exactly one platform separator; the leading separator of the first part stays.
		assertEquals(s + "a" + s + "b" + s + "c", PathUtil.combine("/a/", "\\b\\", "c"));
		// Empty and null parts are skipped, and a trailing separator on the last part is kept,
		// turned into the platform's separator.
		assertEquals("a" + s + "b" + s, PathUtil.combine("a", "", null, "b/"));
		assertEquals("", PathUtil.combine());
	}

	@Test
	public void stringHelpers() {
		assertTrue(StringUtil.isEqual(null, null));
		assertFalse(StringUtil.isEqual(null, "a"));
		assertTrue(StringUtil.isEqual("A", "a", true));
		assertFalse(StringUtil.isEqual("A", "a"));
		// Whitespace-only strings count as empty, while a non-string object such as 1 does not.
		assertTrue(StringUtil.isNullOrEmpty("  "));
		assertTrue(StringUtil.isNullOrEmpty((Object) null));
		assertFalse(StringUtil.notNullOrEmpty((Object) " "));
		assertFalse(StringUtil.isNullOrEmpty((Object) 1));
		// Case is ignored only when the third argument is true; otherwise "B" is not found and -1
		// comes back.
		assertEquals(1, StringUtil.getIndex("B", new String[] { "a", "b" }, true));
		assertEquals(-1, StringUtil.getIndex("B", new String[] { "a", "b" }));
		// A null element is written as an empty string, a null list joins to "", and a null
		// separator means none.
		assertEquals("a,,c", StringUtil.join(",", new String[] { "a", null, "c" }));
		assertEquals("1-2", StringUtil.join("-", Arrays.asList(1, 2)));
		assertEquals("", StringUtil.join(",", (List<?>) null));
		assertEquals("ab", StringUtil.join(null, new Object[] { "a", "b" }));
	}
}
