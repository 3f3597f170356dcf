/*
 * Keeps a process-wide in-memory cache. Entries put without a group go into one default map, and
 * the others go into a per-group map keyed by the upper-cased group name, so group names match
 * regardless of case. Reads check expiry through CacheItem and remove an expired entry when they
 * find one. The default map, a single group, or everything can be cleared.
 */
package nari.mip.core.cache;

import java.util.concurrent.ConcurrentHashMap;

import nariis.pi3000.framework.utility.StringUtil;

public class CacheManager {
	private static final CacheManager manager = new CacheManager();
	
	private ConcurrentHashMap<String, CacheItem> defaultCache = new ConcurrentHashMap<String, CacheItem>();
	private ConcurrentHashMap<String, ConcurrentHashMap<String, CacheItem>> groupCache = 
		new ConcurrentHashMap<String, ConcurrentHashMap<String, CacheItem>>();
	
	private CacheManager(){}
	
	public static CacheManager getInstance(){
		return manager;
	}
	
	public void put(String key, Object value, long timeout){
		put(null, key, value, timeout);
	}
	public void put(String groupName, String key, Object value, long timeout){
		if(StringUtil.isNullOrEmpty(groupName)){
			CacheItem item = new CacheItem(value, timeout);
			defaultCache.put(key, item);
		}
		else{
			String gName = groupName.toUpperCase();
			ConcurrentHashMap<String, CacheItem> cache = null;
			if(groupCache.containsKey(gName)){
				cache = groupCache.get(gName);
			}
			else{
				cache = new ConcurrentHashMap<String, CacheItem>();
				// putIfAbsent stops two threads that create the same group from ending up with
				// separate maps. The thread that loses takes the map already stored.
				ConcurrentHashMap<String, CacheItem> existing = groupCache.putIfAbsent(gName, cache);
				if(existing != null){
					cache = existing;
				}
			}
			CacheItem item = new CacheItem(value, timeout);
			cache.put(key, item);
		}
		
	}
	
	public Object get(String key){
		if(defaultCache.containsKey(key)){
			try{
				CacheItem item = defaultCache.get(key);
				return item.getValue();
			}
			catch(Exception e){
				defaultCache.remove(key);
				return null;
			}
		}
		else
			return null;
	}
	
	public Object get(String groupName, String key){
		if(StringUtil.isNullOrEmpty(groupName)){
			if(defaultCache.containsKey(key)){
				try{
					CacheItem item = defaultCache.get(key);
					return item.getValue();
				}
				catch(Exception e){
					defaultCache.remove(key);
					return null;
				}
			}
			else
				return null;
		}
		else{
			String gName = groupName.toUpperCase();
			if(groupCache.containsKey(gName)){
				try{
					// A key missing from an existing group gives a null item. The resulting
					// exception lands in the catch below, and the read returns null.
					CacheItem item = groupCache.get(gName).get(key);
					return item.getValue();
				}
				catch(Exception e){
					groupCache.get(gName).remove(key);
					return null;
				}	
			}
			else
				return null;
		}
	}
	
	public void removeItemOfGroup(String key, String groupName){
		if(StringUtil.isNullOrEmpty(groupName)){
			defaultCache.remove(key);
		}
		else{
			String gName = groupName.toUpperCase();
			if(groupCache.containsKey(gName)){
				groupCache.get(gName).remove(key);
			}
		}
	}
	
	public void clearGroupCache(String groupName){
		// A null or empty group name clears the default map rather than any group.
		if(StringUtil.isNullOrEmpty(groupName)){
			defaultCache.clear();
		}
		else{
			groupCache.remove(groupName.toUpperCase());
		}
	}
	
	public void clearAllCache(){
		defaultCache.clear();
		groupCache.clear();
	}
}
