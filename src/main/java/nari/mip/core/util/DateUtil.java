/*
 * Converts between text and dates: it parses millisecond-precision strings through one shared
 * formatter, and formats a Timestamp to seconds with a new formatter on each call.
 */
package nari.mip.core.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nari.mip.core.exception.MobileRuntimeException;

/**
 * 日期工具类
 */
public final class DateUtil {
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * 将字符串 转换为日期类型
	 * 
	 * @param dateStr
	 *            日期型字符串或者是null
	 * @return 如果 dateStr 不为空返回 转换后的Date,反之 返回 Date为null
	 * @throws MobileRuntimeException
	 *             参数dateStr 为无效的日期型字符串
	 */
	public static Date formatDate(String dateStr) throws MobileRuntimeException {
		Date date = null;

		// Null or whitespace-only input skips parsing and returns null; text that does not parse
		// is rethrown with the input in the message.
		if (StringUtil.notNullOrEmpty(dateStr)) {
			try {
				synchronized (DATE_FORMAT) {// SimpleDateFormat 不是线程安全的
					date = DATE_FORMAT.parse(dateStr);
				}
			} catch (ParseException e) {
				throw new MobileRuntimeException("无效的日期字符串。" + dateStr);
			}
		}
		return date;
	}

	public static String TimestampToString(Timestamp time) {
		// The pattern has no milliseconds, so the fraction is dropped: 12:30:45.678 prints as
		// 12:30:45.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatter.format(time);
	}

}
