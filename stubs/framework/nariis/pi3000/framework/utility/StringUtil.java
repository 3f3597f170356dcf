/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 * 仅包含本项目调用的字符串工具方法。
 */
package nariis.pi3000.framework.utility;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {

	public static boolean isNullOrEmpty(String p_str) {
		return p_str == null || p_str.length() == 0;
	}

	/**
	 * 按分隔符拆分，去掉各段两端空白，忽略空段。
	 */
	public static String[] split(String p_str, String p_separator) {
		List<String> parts = new ArrayList<String>();
		if (p_str != null) {
			int start = 0;
			while (start <= p_str.length()) {
				int end = p_str.indexOf(p_separator, start);
				if (end < 0) {
					end = p_str.length();
				}
				String part = p_str.substring(start, end).trim();
				if (part.length() > 0) {
					parts.add(part);
				}
				start = end + p_separator.length();
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * 取第一个分隔符之后的部分；没有分隔符时返回空串。
	 */
	public static String substringAfter(String p_str, String p_separator) {
		if (p_str == null) {
			return null;
		}
		int index = p_str.indexOf(p_separator);
		return index < 0 ? "" : p_str.substring(index + p_separator.length());
	}

	/**
	 * 取两个标记之间的部分；任一标记不存在时返回 null。
	 */
	public static String substringBetween(String p_str, String p_open, String p_close) {
		if (p_str == null) {
			return null;
		}
		int start = p_str.indexOf(p_open);
		if (start < 0) {
			return null;
		}
		start += p_open.length();
		int end = p_str.indexOf(p_close, start);
		return end < 0 ? null : p_str.substring(start, end);
	}

	public static boolean equals(String p_str1, String p_str2) {
		return equal(p_str1, p_str2, false);
	}

	public static boolean equal(String p_str1, String p_str2, boolean p_ignoreCase) {
		if (p_str1 == null || p_str2 == null) {
			return p_str1 == p_str2;
		}
		return p_ignoreCase ? p_str1.equalsIgnoreCase(p_str2) : p_str1.equals(p_str2);
	}
}
