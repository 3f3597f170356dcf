/*
 * Holds one cached value together with the millisecond time it was created and a timeout. A
 * timeout of zero or less never expires.
 */
package nari.mip.core.cache;

import java.io.Serializable;

public class CacheItem implements Serializable{
	private static final long serialVersionUID = -8746180877007403236L;
	private Object value = null;
	private long timeout = 0;
	private long inCacheTime = System.currentTimeMillis();
	public CacheItem(Object value, long timeout){
		this.value = value;
		this.timeout = timeout;
	}
	public Object getValue() throws Exception{
		// With a timeout of 5000 and creation at time t, any read at t+5000 or later throws.
		if(timeout > 0 && (System.currentTimeMillis() - inCacheTime) >= timeout)
			throw new Exception("CacheItem Expired!");
		return value;
	}
}
