/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 * 字符串集合，本项目仅作为字段列表参数的类型。
 */
package nariis.pi3000.framework.utility;

import java.util.ArrayList;

public class StringCollection extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
}
