/*
 * Fills {name} placeholders in a URL path from a map and builds a query string from the remaining
 * entries. mapUrl removes each placeholder it fills from the caller's map, so calling it before
 * getQueryString keeps path values out of the query: /api/store/{productID} with productID=1001
 * and page=2 gives /api/store/1001 and page=2.
 */
package nari.mip.core.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * 功能描述：代替{}表达式，如：/api/store/{productID}=》/api/store/1001
 * </pre>
 **/
public class UrlUtil {

	/**
	 * Captures a name of one or more non-slash characters; the lazy quantifier makes {a}{b} two
	 * separate matches.
	 */
	private static final Pattern PATTERN_NAMES = Pattern
			.compile("\\{([^/]+?)\\}");

	public static String getQueryString(Map<String, String> p_params) {
		if (p_params == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String key : p_params.keySet()) {
			String value = p_params.get(key);
			// Values are not URL-encoded; a null value gives "key=" and order follows the map's
			// iteration.
			sb.append(key).append("=").append(value == null ? "" : value)
					.append("&");
		}

		int lastIndex = sb.length() - 1;
		if (lastIndex >= 0 && sb.lastIndexOf("&") == lastIndex)
			sb.deleteCharAt(lastIndex);
		return sb.toString();
	}

	public static String mapUrl(String p_url, Map<String, String> p_params) {
		if (p_url == null || p_params == null)
			return "";
		String key = null;
		String value = null;
		Matcher matcher = PATTERN_NAMES.matcher(p_url);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			key = matcher.group(1);
			value = p_params.get(key);
			// 从params中移除,用于查询字符串拼接
			p_params.remove(key);
			// quoteReplacement keeps dollar signs and backslashes in values literal; a placeholder
			// with no entry stays as written.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
