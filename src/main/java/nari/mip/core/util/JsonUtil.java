/*
 * Thin static wrappers over fastjson for serializing objects and parsing text into JSONObject,
 * JSONArray, typed beans or lists. parseMap differs: it uses the pi3000 JSON parser and builds a
 * plain HashMap, converting arrays to Lists. Fastjson calls are passed through without extra
 * handling, so their exceptions reach the caller unchanged.
 */
package nari.mip.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.json.JSONException;

/**
 * Json工具类。
 * 
 */
public class JsonUtil {
	public final static String toJSONString(Object p_object) {
		return JSON.toJSONString(p_object);
	}

	/**
	 * Builds a single-entry object, e.g. ("name", "a") gives {"name":"a"}.
	 */
	public final static String toJSONString(String p_key, String p_value) {
		JSONObject object = new JSONObject();
		object.put(p_key, p_value);
		return object.toString();
	}

	public final static byte[] toJSONBytes(Object p_object,
			SerializerFeature... features) {
		return JSON.toJSONBytes(p_object, features);
	}

	/**
	 * Only top-level values are converted: an array becomes an ArrayList and object elements
	 * inside it are re-parsed recursively into Maps, e.g. {"a":[{"b":1},2]} gives a=[{b=1}, 2]. A
	 * nested object outside an array stays a pi3000 JSONObject, and arrays nested in arrays stay
	 * JSONArray.
	 */
	public static Map<String, Object> parseMap(String p_text) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			nariis.pi3000.framework.json.JSONObject json = new nariis.pi3000.framework.json.JSONObject(
					p_text);
			Iterator<?> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				Object v = json.get(key);
				if (v instanceof nariis.pi3000.framework.json.JSONArray) {
					nariis.pi3000.framework.json.JSONArray names = (nariis.pi3000.framework.json.JSONArray) v;
					List<Object> list = new ArrayList<Object>(names.length());
					for (int i = 0; i < names.length(); i++) {
						// 只有对象元素转换为 Map，字符串、数字和 null 原样保留
						Object item = names.opt(i);
						list.add(item instanceof nariis.pi3000.framework.json.JSONObject ? parseMap(item.toString()) : item);
					}
					map.put(key, list);
				} else {
					map.put(key, v);
				}
			}
		} catch (JSONException e) {
			// Malformed input is rethrown unchecked as MWRuntimeException.
			throw new MWRuntimeException(e);
		}
		return map;
	}

	public final static JSONObject parseObject(String p_text) {
		return JSON.parseObject(p_text);
	}

	public final static JSONArray parseArray(String p_text) {
		return JSON.parseArray(p_text);
	}

	public final static <T> List<T> parseArray(String p_text, Class<T> p_clazz) {
		return JSON.parseArray(p_text, p_clazz);
	}

	public final static List<Object> parseArray(String p_text, Type[] p_types) {
		return JSON.parseArray(p_text, p_types);
	}

	public final static Object parse(String p_text) {
		return JSON.parse(p_text);
	}

	public final static <T> T parseObject(String p_text, Class<T> p_clazz) {
		return JSON.parseObject(p_text, p_clazz);
	}

	public final static String parseString(String p_json, String p_key) {
		JSONObject jsonObject = JSONObject.parseObject(p_json);
		// Returns null when the key is absent; a non-string value comes back as its string form.
		return jsonObject.getString(p_key);
	}

}
