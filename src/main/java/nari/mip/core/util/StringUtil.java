package nari.mip.core.util;

import java.util.List;

public final class StringUtil {
	public static boolean isEqual(String str1, String str2) {
		return isEqual(str1, str2, false);
	}

	public static boolean isEqual(String str1, String str2, boolean ignoreCase) {
		// Two nulls are equal. A null compared with a non-null string is not.
		if (str1 == null) {
			if (str2 == null)
				return true;
			else
				return false;
		} else {
			return ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
		}
	}

	/**
	 * 验证String是否为空 或 null值
	 * 
	 * @param str
	 *            验证的数据
	 * @return
	 */
	public static boolean isNullOrEmpty(String str) {
		// The string is trimmed first, so a whitespace-only string also counts as empty.
		return str != null ? "".equals(str.trim()) : true;
	}

	/**
	 * 判断对象是否为空
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isNullOrEmpty(Object obj) {
		// Any object that is not a String counts as non-empty, whatever its contents.
		if (obj != null) {
			if (obj instanceof String)
				return "".equals(obj.toString().trim());
			else
				return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证String是否不为空
	 * 
	 * @param str
	 *            验证的数据
	 * @return
	 */
	public static boolean notNullOrEmpty(String str) {
		return !isNullOrEmpty(str);
	}

	/**
	 * 判断对象是否不为空
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean notNullOrEmpty(Object obj) {
		return !isNullOrEmpty(obj);
	}

	/**
	 * 获取字符串 索引号
	 * 
	 * @param str
	 *            比较的字符串
	 * @param strs
	 *            数据
	 * @return 如果 str 在 strs 中存在为 index,反之为 -1
	 */
	public static int getIndex(String str, String[] strs) {
		return getIndex(str, strs, false);
	}

	/**
	 * 获取字符串 索引号
	 * 
	 * @param str
	 *            比较的字符串
	 * @param strs
	 *            数据
	 * @param ignoreCase
	 *            是否忽略大小写
	 * @return 如果 str 在 strs 中存在为 index,反之为 -1
	 */
	public static int getIndex(String str, String[] strs, boolean ignoreCase) {
		// strs must not be null. The first matching index is returned, and a null str matches a
		// null element.
		for (int i = 0; i < strs.length; i++) {
			if (isEqual(str, strs[i], ignoreCase)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 返回由给定分隔符联结的列表字符串
	 * 
	 * @param separator
	 * @param objects
	 * @return
	 */
	public static String join(String separator, List objects) {
		// A null list gives "", the same as an empty one.
		if (objects == null)
			return "";

		return join(separator, objects.toArray(new Object[0]));
	}

	/**
	 * 返回由给定分隔符联结的数组字符串
	 * 
	 * @param separator
	 * @param objects
	 * @return
	 */
	public static String join(String separator, Object[] objects) {
		if (objects == null || objects.length == 0)
			return "";

		if (separator == null)
			separator = "";

		StringBuilder stringBuilder = null;

		// Only for String[] is the exact length computed ahead of time, e.g. {"ab","c"} with ","
		// gives 2+1+1=4.
		if (objects instanceof String[]) {
			int length = 0;
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] != null) {
					length += ((String) objects[i]).length();
				}
			}
			length += (objects.length - 1) * separator.length();
			stringBuilder = new StringBuilder(length);
		} else {
			stringBuilder = new StringBuilder();
		}

		stringBuilder.append(objects[0] == null ? "" : objects[0]);

		for (int i = 1; i < objects.length; i++) {
			// A null element adds nothing but its separator, so (",", {"a",null,"b"}) gives
			// "a,,b".
			if (objects[i] == null) {
				stringBuilder.append(separator);
			} else {
				stringBuilder.append(separator).append(objects[i]);
			}
		}

		return stringBuilder.toString();
	}
	
}
