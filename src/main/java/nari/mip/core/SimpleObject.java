/*
 * Extends JSONObject with constructors that forward to the matching JSONObject constructors, and
 * adds set, which stores a pair and rethrows JSONException as the unchecked MobileRuntimeException
 * so callers need no try/catch; the class is also marked Serializable.
 */
package nari.mip.core;

import java.io.Serializable;
import java.util.Map;

import nari.mip.core.exception.MobileRuntimeException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 简单对象 继承自 JSONObject
 */
public class SimpleObject extends JSONObject implements Serializable {

	private static final long serialVersionUID = 221930472622596428L;

	public SimpleObject(){
		super();
	}
	
	public SimpleObject(String data) throws JSONException {
		super(data);
	}
	
	public SimpleObject(JSONObject obj,String[] names) throws JSONException {
		super(obj,names);
	}
	public SimpleObject(JSONTokener tokener) throws JSONException {
		super(tokener);
	}
	public SimpleObject(Map<?, ?> map) {
		super(map);
	}
	/**
	 * Map 对象存储一个name/value 对 
	 * @param name
	 * @param value
	 */
	public void set(String name,Object value){
		try {
			// Per JSONObject.put, a null value removes the name.
			this.put(name, value);
		} catch (JSONException e) {
			throw new MobileRuntimeException(e);
		}
	}

}
