/*
 * 替身（stand-in）：代替 PI3000 框架中的连接串解析器（框架不可获得）。
 * 解析形如 jdbc:mwdbc:oracle://Server=host:port;Database=db;User=u;Password=p;initPoolSize=45
 * 或 jdbc:mwdbc:oracle://DataSource=ds;initPoolSize=45 的连接串。
 */
package nariis.pi3000.framework.data;

import java.util.HashMap;
import java.util.Map;

import nariis.pi3000.framework.exception.MWRuntimeException;

public class ConnectionUrlParser {
	private static final String PREFIX = "jdbc:mwdbc:";

	private String dbmsType;
	private final Map<String, String> values = new HashMap<String, String>();

	public void parse(String p_url) {
		int sep = p_url.indexOf("://");
		if (!p_url.startsWith(PREFIX) || sep < 0) {
			throw new MWRuntimeException("无效的连接串：" + p_url);
		}
		dbmsType = p_url.substring(PREFIX.length(), sep);
		values.clear();
		for (String pair : p_url.substring(sep + 3).split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq).trim().toLowerCase(), pair.substring(eq + 1).trim());
			}
		}
	}

	public String getDbmsType() {
		return dbmsType;
	}

	public String getDataSource() {
		return values.get("datasource");
	}

	public String getServerName() {
		return values.get("server");
	}

	public String getDatabaseName() {
		return values.get("database");
	}

	public String getUserName() {
		return values.get("user");
	}

	public String getPassword() {
		return values.get("password");
	}

	public int getInitPoolSize() {
		String size = values.get("initpoolsize");
		return size == null ? 0 : Integer.parseInt(size);
	}
}
