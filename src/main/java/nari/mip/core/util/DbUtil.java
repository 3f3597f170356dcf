/*
 * Static helpers around JDBC and the pi3000 data layer: reading the database clock, naming column
 * types, looking up primary keys from metadata, opening read-only statements, normalizing fetched
 * values into a small set of Java types, and probing whether a connection works. Primary-key
 * lookups funnel through getPrimaryKeys, and the two getTablePkCols overloads only split an
 * optional schema prefix and supply a Connection. The connection checks and checkDbConn require
 * that Platform already has a data source; without one they throw instead of returning false.
 */
package nari.mip.core.util;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.platform.Platform;

import nariis.pi3000.framework.data.ConnectionUrlParser;
import nariis.pi3000.framework.data.DataAccessException;
import nariis.pi3000.framework.data.DataAccessService;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.DbTypeConverter;
import nariis.pi3000.framework.data.DbmsSpecificImpl;
import nariis.pi3000.framework.data.IDataAccessService;
import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.utility.StringCollection;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库工具类。
 * 
 */
public class DbUtil {
	/**
	 * Only checkConnection logs, at error level, when its test query fails.
	 */
	private static Log logger = LogFactory.getLog(DbUtil.class);

	/**
	 * 得到数据库当前系统时间。
	 * 
	 * @return 当前系统时间。
	 */
	public static Timestamp getDbTime() {
		// Only an Oracle database is asked for its time; every other product, and any name not
		// exactly "ORACLE", falls back to the application server clock, so the two sources can
		// differ.
		if ("ORACLE".equals(DataAccessServiceFactory.create()
				.getDatabaseProductName())) {
			String sql = "select sysdate from dual";
			DataTable dt = DataAccessServiceFactory.create().executeQuery(sql);
			// Assumes the driver returns the single sysdate cell as a Timestamp; the cast fails
			// otherwise.
			return (java.sql.Timestamp) dt.getRow(0).getValue(0);
		}
		return new java.sql.Timestamp(System.currentTimeMillis());
	}

	/**
	 * 获取数据类型字符串表示。
	 * 
	 * @param p_type
	 *            数据类型。
	 * @return 数据类型字符串。
	 */
	public static String getColumnTypeString(int p_type) {
		// Maps a java.sql.Types code to a short keyword, e.g. Types.NUMERIC gives "number"; BLOB
		// is returned upper-case while the rest are lower-case, and any other code such as
		// Types.DATE throws.
		switch (p_type) {
		case Types.VARCHAR:
			return "varchar";
		case Types.CHAR:
			return "char";
		case Types.NUMERIC:
			return "number";
		case Types.INTEGER:
			return "int";
		case Types.CLOB:
			return "clob";
		case Types.BLOB:
			return "BLOB";
		}
		throw new MWRuntimeException("不支持的数据类型!");
	}

	/**
	 * 得到数据库表的主键名称。
	 * 
	 * @param p_tableName
	 *            表名称(支持schema，如dbo.Customer)。
	 * @param p_dbConn
	 *            数据库链接。
	 * @return 数据表主键字段名称集合。
	 */
	public static StringCollection getTablePkCols(String p_tableName,
			Connection p_dbConn) {
		// Splits on the dot: "dbo.Customer" gives schema "dbo" and table "Customer"; with three or
		// more parts only the first two are used, and a bare name leaves the schema null.
		String[] tts = StringUtil.split(p_tableName, ".");
		String schema = null, tableName;
		if (tts.length >= 2) {
			schema = StringUtil.trim(tts[0]);
			tableName = StringUtil.trim(tts[1]);
		} else {
			tableName = StringUtil.trim(tts[0]);
		}

		// A null schema is passed straight to DatabaseMetaData.getPrimaryKeys, where JDBC treats
		// it as not narrowing the search by schema.
		return getPrimaryKeys(schema, tableName, p_dbConn);
	}

	/**
	 * 得到数据库表的主键名称。
	 * 
	 * @param p_tableName
	 *            表名称(支持schema，如dbo.Customer)。
	 * @param p_ds
	 *            数据库操作接口。
	 * @return 数据表主键字段名称集合。
	 */
	public static StringCollection getTablePkCols(String p_tableName,
			IDataAccessService p_ds) {
		String[] tts = StringUtil.split(p_tableName, ".");
		String schema = null, tableName;
		if (tts.length >= 2) {
			schema = StringUtil.trim(tts[0]);
			tableName = StringUtil.trim(tts[1]);
		} else {
			tableName = StringUtil.trim(tts[0]);
		}

		Connection conn = null;
		// Requires the concrete DataAccessService because connection allocation and release live
		// there; any other IDataAccessService implementation fails this cast with a
		// ClassCastException.
		DataAccessService ds = (DataAccessService) p_ds;
		try {
			conn = ds.allocateConnection();
			return getPrimaryKeys(schema, tableName, conn);
		} finally {
			// Runs even when the metadata query throws, so the allocated connection is handed back
			// on every path.
			ds.releaseConnection(conn);
		}
	}

	/**
	 * 通过数据库元数据获取表的主键字段名称。
	 */
	public static StringCollection getPrimaryKeys(String p_schema,
			String p_tableName, Connection p_dbConn) {
		ResultSet rs = null;
		StringCollection result = new StringCollection();
		try {
			DatabaseMetaData dbmd = p_dbConn.getMetaData();
			// The catalog is always null, so only schema and table name filter the metadata; each
			// returned row adds its COLUMN_NAME, so a table without a primary key yields an empty
			// collection rather than an error.
			rs = dbmd.getPrimaryKeys(null, p_schema, p_tableName);
			while (rs.next()) {
				result.add(rs.getString("COLUMN_NAME"));
			}
			return result;
		} catch (SQLException e) {
			// Metadata failures surface as an unchecked MWRuntimeException carrying the table
			// name.
			throw new MWRuntimeException("获取表主键失败：" + p_tableName, e);
		} finally {
			if (rs != null) {
				try {
					// Close errors are swallowed so they cannot replace the result or the original
					// exception.
					rs.close();
				} catch (Exception e) {
					// do nothing.
				}
			}
		}
	}

	/**
	 * 获取只读且只能向前滚动游标的Statement对象。
	 * 
	 * @param p_conn
	 *            数据库连接。
	 * @return 只读且只能向前滚动游标的Statement对象。
	 * @throws SQLException
	 *             Exception
	 */
	public static Statement getReadOnlyStatement(Connection p_conn)
			throws SQLException {
		try {
			// Read-only is only a hint, so drivers that reject it are ignored; the flag stays set
			// on the caller's connection after this method returns.
			p_conn.setReadOnly(true);
		} catch (SQLException e) {
			// do nothing.
		}
		Statement sm = p_conn.createStatement(
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		try {
			// Asks the driver to fetch 128 rows per round trip; a refusal is ignored because it
			// only affects performance. The caller owns the returned Statement and must close it.
			sm.setFetchSize(128);
		} catch (SQLException e) {
			// do nothing.
		}
		return sm;
	}

	/**
	 * 将值转换为当前类型的统一格式。
	 * 
	 * @param p_value
	 *            字段值。
	 * @param p_commonType
	 *            字段sql类型（见Types常量）。
	 * @return Object
	 */
	public static Object toCommonType(Object p_value, int p_commonType) {
		// Numbers requested as Types.INTEGER are coerced to int, other numbers become Integer,
		// Long or Double, LOBs are read fully into byte[] or String, and remaining types go to
		// DbmsSpecificImpl; afterwards two sentinel values are mapped to null.
		Object value = p_value;
		// 1. null 值处理。
		if (value == null)
			return null;

		// 2. 数字型统一处理。
		if (p_commonType == Types.INTEGER) {
			// BigDecimal、float、double、long等将被统一转换为int处理。
			if (p_value instanceof Integer) {
				value = Integer.valueOf(p_value.toString());
			} else {
				// Any non-Integer value, such as Long 5 or BigDecimal 7, is delegated to
				// DbTypeConverter.convertIntegerValue.
				value = DbTypeConverter.convertIntegerValue(p_value);
			}
		} else if (value instanceof Number) {
			if (value instanceof BigDecimal) {
				BigDecimal bg = (BigDecimal) value;
				// A BigDecimal with no fractional digits, e.g. 100 (scale 0), goes to
				// convertIntegerValue as its plain string "100"; 12.50 (scale 2) is skipped here
				// and becomes Double 12.5 below.
				if (bg.scale() <= 0) {
					value = DbTypeConverter.convertIntegerValue(bg
							.toPlainString());
				}
			}
			if (!((value instanceof Integer) || (value instanceof Long))) {
				// Everything not already Integer or Long becomes Double via its string form, e.g.
				// Float 1.5f gives 1.5.
				value = Double.valueOf(p_value.toString());
			}
		}
		// 3. 其他类型进行初步转换。
		else if (value instanceof Blob) {
			Blob blob = (Blob) value;
			try {
				// Reads the whole LOB into memory from position 1, since JDBC LOB positions are
				// 1-based; the length is narrowed to int.
				value = blob.getBytes(1, (int) blob.length());
			} catch (Exception e) {
				throw new MWRuntimeException("将Blob字段值以byte[]格式读出时发生异常。", e);
			}
		} else if (value instanceof Clob) {
			Clob clob = (Clob) value;
			try {
				// Same 1-based full read for character LOBs, yielding a String.
				value = clob.getSubString(1, (int) clob.length());
			} catch (Exception e) {
				throw new MWRuntimeException("将Clob字段值以String格式读出时发生异常。", e);
			}
		} else {
			// 4. 继续转换语句...
			value = DbmsSpecificImpl.toCommonType(value, p_commonType);
		}

		// m. 再次处理，如果是数字型数据，一般不处理可能会返回-2147483648
		// 因为某些数据库jdbc驱动返回值为BigDecimal类型
		// 只判断空值标记，不改变数值（小数和长整数按原值返回）
		if (value instanceof Number) {
			// Any number whose double value is -2147483648, whether Integer, Long or Double, is
			// treated as the null marker and returned as null.
			if (((Number) value).doubleValue() == Integer.MIN_VALUE) {
				value = null;
			}
		}

		// 0001-01-01 的日期值视为空值。
		if (value instanceof Date) {
			// java.sql.Date and Timestamp print as yyyy-mm-dd, so a year-1 value such as
			// 0001-01-01 00:00:00.0 is turned into null.
			if (value.toString().startsWith("0001-01-01")) {
				value = null;
			}
		}
		return value;
	}

	/**
	 * 检测是否可以创建有效的数据连接。
	 * 
	 * @param p_url
	 *            数据连接地址。
	 * @return true：连接正常。
	 */
	public static boolean checkConnection(String p_url) {
		// 在检测连接前，需要保证系统已经调用Platform.setDataSource方法设置了数据源。
		if (Platform.hasDataSource()) {
			// The URL is parsed only to learn the DBMS type, which selects the matching
			// ConnectionTest query from the platform resources.
			ConnectionUrlParser parser = new ConnectionUrlParser();
			parser.parse(p_url);
			// 按连接地址解析出的实际数据库类型获取检测语句。
			String checkSql = nariis.pi3000.framework.platform.Platform
					.getPlatform().getResource()
					.getDBSS("ConnectionTest", parser.getDbmsType().toString());
			try {
				// Any exception while connecting or running the probe is logged and reported as
				// false rather than thrown.
				DataAccessServiceFactory.create(p_url).executeQuery(checkSql);
			} catch (Exception e) {
				if (logger.isErrorEnabled()) {
					logger.error("测试数据连接[" + checkSql + "]失败。 ", e);
				}
				return false;
			}

			return true;
		} else {
			// Without a data source the check cannot run at all, so this throws with code 10000
			// instead of returning false.
			throw new DataAccessException("无法创建IDataAccessService对象，因为config.xml中未配置Database.ConnectionString信息。",
					10000);
		}
	}

	/**
	 * 检测是否可以创建有效的数据连接。
	 * 
	 * @return true：连接正常。
	 */
	public static boolean checkConnection() {
		// 在检测连接前，需要保证系统已经调用Platform.setDataSource方法设置了数据源。
		if (Platform.hasDataSource()) {
			// Probes the default URL taken from the Database.ConnectionString configuration entry.
			String defaultUrl = nariis.pi3000.framework.platform.Platform
					.getPlatform().getConfig()
					.getValue("Database.ConnectionString");

			return checkConnection(defaultUrl);
		} else {
			throw new DataAccessException("无法创建IDataAccessService对象，因为config.xml中未配置Database.ConnectionString信息。",
					10000);
		}
	}

	/**
	 * 检测Platform是否配置了数据库的连接数据源。
	 */
	public static void checkDbConn() {
		if (Platform.hasDataSource()) {
			return;
		} else {
			// Used as a guard before database work: returns silently when a data source is set,
			// otherwise throws an unchecked MobileRuntimeException.
			throw new MobileRuntimeException("尚未为平台设置数据源，无法进行当前操作。");
		}
	}

}
