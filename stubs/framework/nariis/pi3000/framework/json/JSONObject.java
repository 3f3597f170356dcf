/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得），交由 fastjson 完成解析与序列化。
 */
package nariis.pi3000.framework.json;

import java.util.Iterator;

import com.alibaba.fastjson.JSON;

public class JSONObject {
	private final com.alibaba.fastjson.JSONObject json;

	public JSONObject() {
		json = new com.alibaba.fastjson.JSONObject(true);
	}

	public JSONObject(String p_text) {
		try {
			json = JSON.parseObject(p_text);
		} catch (RuntimeException e) {
			throw new JSONException(e);
		}
		if (json == null) {
			throw new JSONException("无效的 JSON 文本：" + p_text);
		}
	}

	/**
	 * 由 JavaBean 的属性构造。
	 */
	public JSONObject(Object p_bean) {
		json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(p_bean);
	}

	JSONObject(com.alibaba.fastjson.JSONObject p_json) {
		json = p_json;
	}

	public JSONObject put(String p_key, Object p_value) {
		json.put(p_key, p_value instanceof JSONObject ? ((JSONObject) p_value).json : p_value);
		return this;
	}

	public boolean has(String p_key) {
		return json.containsKey(p_key);
	}

	public boolean isNull(String p_key) {
		return json.get(p_key) == null;
	}

	public Object get(String p_key) {
		return wrap(require(p_key));
	}

	/**
	 * 嵌套的对象和数组以本包的类型返回。
	 */
	static Object wrap(Object p_value) {
		if (p_value instanceof com.alibaba.fastjson.JSONObject) {
			return new JSONObject((com.alibaba.fastjson.JSONObject) p_value);
		}
		if (p_value instanceof com.alibaba.fastjson.JSONArray) {
			return new JSONArray((com.alibaba.fastjson.JSONArray) p_value);
		}
		return p_value;
	}

	public String getString(String p_key) {
		return require(p_key).toString();
	}

	public int getInt(String p_key) {
		return (int) getLong(p_key);
	}

	public long getLong(String p_key) {
		Object value = require(p_key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(value.toString());
		} catch (NumberFormatException e) {
			throw new JSONException("JSONObject[" + p_key + "] 不是数值。");
		}
	}

	public boolean getBoolean(String p_key) {
		Object value = require(p_key);
		if (Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(value.toString())) {
			return true;
		}
		if (Boolean.FALSE.equals(value) || "false".equalsIgnoreCase(value.toString())) {
			return false;
		}
		throw new JSONException("JSONObject[" + p_key + "] 不是布尔值。");
	}

	public JSONObject getJSONObject(String p_key) {
		Object value = get(p_key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw new JSONException("JSONObject[" + p_key + "] 不是 JSONObject。");
	}

	public Iterator<String> keys() {
		return json.keySet().iterator();
	}

	private Object require(String p_key) {
		Object value = json.get(p_key);
		if (value == null) {
			throw new JSONException("JSONObject[" + p_key + "] 不存在。");
		}
		return value;
	}

	@Override
	public String toString() {
		return json.toJSONString();
	}
}
