/*
 * Tests of the shared CacheManager's default and named-group caches: group names match ignoring
 * case, entries expire after a lifetime, and groups can be cleared. tearDown empties every cache
 * because the instance is shared across tests.
 */
package nari.mip.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class CacheManagerTest {
	private final CacheManager cache = CacheManager.getInstance();

	@After
	public void tearDown() {
		cache.clearAllCache();
	}

	@Test
	public void defaultAndGroupCachesAreSeparate() {
		cache.put("k", "default", 0);
		cache.put("Users", "k", "group", 0);
		assertEquals("default", cache.get("k"));
		// A null group is expected to read the default cache. Group names match ignoring case, as
		// "Users", "USERS" and "users" show.
		assertEquals("default", cache.get(null, "k"));
		assertEquals("group", cache.get("USERS", "k"));
		assertNull(cache.get("other", "k"));
		assertNull(cache.get("missing"));

		cache.removeItemOfGroup("k", "users");
		assertNull(cache.get("users", "k"));
		assertEquals("default", cache.get("k"));
		// An empty group name is expected to mean the default cache too.
		cache.removeItemOfGroup("k", "");
		assertNull(cache.get("k"));
	}

	@Test
	public void expiredItemsAreDroppedAndGroupsCleared() throws Exception {
		cache.put("short", "v", 20);
		cache.put("g", "short", "v", 20);
		cache.put("g", "long", "v", 0);
		// Sleeping 40 ms, twice the lifetime of 20, lets both short entries lapse. The entry put
		// with 0 is kept.
		Thread.sleep(40);
		assertNull(cache.get("short"));
		assertNull(cache.get("g", "short"));
		assertEquals("v", cache.get("g", "long"));

		cache.put("keep", "v", 0);
		cache.clearGroupCache("G");
		assertNull(cache.get("g", "long"));
		assertEquals("v", cache.get("keep"));
		// Clearing with a null group is expected to empty the default cache.
		cache.clearGroupCache(null);
		assertNull(cache.get("keep"));
	}
}
