/*
 * Supplies the fixed file extension ".db3" used for SQLite database files.
 */
package nari.mip.core.util;

/**
 * SQLite工具类。
 * 
 */
public class SQLiteUtil {

	private static final String FILE_SUFFIX = ".db3";

	/**
	 * 得到SQLite文件后缀。
	 * 
	 * @return SQLite文件后缀。
	 */
	public static String getFileSuffix() {
		return FILE_SUFFIX;
	}
}
