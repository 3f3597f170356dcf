/*
 * Keyed collection of HTTP headers in which each BasicHeader is keyed by its header name, as
 * returned by getKeyForItem.
 */
package nari.mip.core.rpc;

import nari.mip.core.KeyedCollection;

import org.apache.http.message.BasicHeader;

public class BasicHeaderCollection extends KeyedCollection<String, BasicHeader>{
	
	private static final long serialVersionUID = 5638734864281690008L;

	public BasicHeaderCollection() { }
	
	public BasicHeaderCollection(int initCapacity) {
		super(initCapacity);
	}

	@Override
	public String getKeyForItem(BasicHeader item) {
		return item.getName();
	}
	
}
