/*
 * 替身（stand-in）：代替 PI3000 框架中的同名接口（框架不可获得）。
 */
package nariis.pi3000.framework.json;

import nariis.pi3000.framework.utility.StringCollection;

public interface IJSONSerializable {

	JSONObject toJSON(StringCollection p_fieldLists);

	void fromJSON(String p_jsonString);
}
