/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得），交由 fastjson 完成解析与序列化。
 */
package nariis.pi3000.framework.json;

import java.util.Arrays;

import com.alibaba.fastjson.JSON;

public class JSONArray {
	private final com.alibaba.fastjson.JSONArray array;

	public JSONArray(String p_text) {
		try {
			array = JSON.parseArray(p_text);
		} catch (RuntimeException e) {
			throw new JSONException(e);
		}
		if (array == null) {
			throw new JSONException("无效的 JSON 文本：" + p_text);
		}
	}

	public JSONArray(Object[] p_values) {
		array = new com.alibaba.fastjson.JSONArray(Arrays.<Object>asList(p_values));
	}

	JSONArray(com.alibaba.fastjson.JSONArray p_array) {
		array = p_array;
	}

	public int length() {
		return array.size();
	}

	public Object opt(int p_index) {
		return JSONObject.wrap(p_index < 0 || p_index >= array.size() ? null : array.get(p_index));
	}

	@Override
	public String toString() {
		return array.toJSONString();
	}
}
