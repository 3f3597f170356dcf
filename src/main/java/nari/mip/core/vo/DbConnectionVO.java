/*
 * Describes a database connection in one of two modes: a named data source, or a direct host,
 * port, database and credentials. toString and toEncryptionString write the connection-string
 * form, the latter with the password encrypted. parseUrl reads that form back through
 * ConnectionUrlParser, and clone is a round trip through toString and parseUrl. fromJSON
 * overwrites only the keys present and reads the direct-mode fields only when connectionType is
 * exactly direct. The defaults are oracle, dataSource mode, port 1521 and pool size 45.
 */
package nari.mip.core.vo;

import java.io.Serializable;

import nariis.pi3000.framework.data.ConnectionUrlParser;
import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StringCollection;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据访问数据对象
 */
public class DbConnectionVO implements IJSONSerializable, Serializable {
    private static final long serialVersionUID = 1248110307340258552L;
    private static Log logger = LogFactory.getLog(DbConnectionVO.class);

    private String dbmsType = "oracle";
    private String connectionType = "dataSource";
    private String hostName = null;
    private int port = 1521;
    private String dataSource = null;
    private String dataBaseName = null;
    private String userName = null;
    private String password = null;
    private int initPoolSize = 45;

    public DbConnectionVO() {
        // nothing here
    }

    public String getDbmsType() {
        return dbmsType;
    }

    public void setDbmsType(String dbmsType) {
        this.dbmsType = dbmsType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataBaseName() {
        return dataBaseName;
    }

    public void setDataBaseName(String dataBase) {
        this.dataBaseName = dataBase;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getInitPoolSize() {
        return initPoolSize;
    }

    public void setInitPoolSize(int initPoolSize) {
        this.initPoolSize = initPoolSize;
    }

    @Override
    public DbConnectionVO clone() {
        // Copies by formatting and reparsing, so only what toString writes survives. In dataSource
        // mode, host, port, database and credentials are not carried over, and connectionType
        // comes back as exactly direct or dataSource.
        DbConnectionVO result = DbConnectionVO.parseUrl(this.toString());
        return result;
    }

    @Override
    public String toString() {
        String result = "jdbc:mwdbc:" + this.getDbmsType() + "://";
        if ("direct".equalsIgnoreCase(this.getConnectionType())) {
            result = result + "Server=" + this.getHostName() + ":" + this.getPort();
            result = result + ";Database=" + this.getDataBaseName();
            if (!StringUtil.isNullOrEmpty(this.getUserName())) {
                result = result + ";User=" + this.getUserName();
            }
            if (!StringUtil.isNullOrEmpty(this.getPassword())) {
                result = result + ";Password=" + this.getPassword();
            }
        } else {
            result = result + "DataSource=" + this.getDataSource();
        }

        result = result + ";initPoolSize=" + this.getInitPoolSize();
        return result;
    }

    /**
     * Same layout as toString except that a non-empty password is encrypted. parseUrl stores the
     * password exactly as it appears, so parsing this output keeps the encrypted text.
     */
    public String toEncryptionString() {
        String result = "jdbc:mwdbc:" + this.getDbmsType() + "://";
        if ("direct".equalsIgnoreCase(this.getConnectionType())) {
            result = result + "Server=" + this.getHostName() + ":" + this.getPort();
            result = result + ";Database=" + this.getDataBaseName();
            if (!StringUtil.isNullOrEmpty(this.getUserName())) {
                result = result + ";User=" + this.getUserName();
            }
            if (!StringUtil.isNullOrEmpty(this.getPassword())) {
                result = result + ";Password=" + EncrpytionUtil.encryptString(this.getPassword());
            }
        } else {
            result = result + "DataSource=" + this.getDataSource();
        }

        result = result + ";initPoolSize=" + this.getInitPoolSize();
        return result;
    }

    public static DbConnectionVO parseUrl(String p_url) {
        // Null or empty input yields null rather than a default object, which is how
        // BusinessSystemVO.fill can end up with no connection.
        if (StringUtil.isNullOrEmpty(p_url)) return null;
        DbConnectionVO result = new DbConnectionVO();
        ConnectionUrlParser parser = new ConnectionUrlParser();
        parser.parse(p_url);
        result.setDbmsType(parser.getDbmsType().toString().toLowerCase());
        if (StringUtil.isNullOrEmpty(parser.getDataSource())) {
            result.setConnectionType("direct");
            String serverAndPort = parser.getServerName();
            if (serverAndPort != null) {
                String[] parts = serverAndPort.split(":");
                // Host and port are set only when there is exactly one colon, as in "h:1521";
                // otherwise hostName stays null and port stays 1521. A non-numeric port makes
                // Integer.parseInt throw NumberFormatException.
                if (parts.length == 2) {
                    result.setHostName(parts[0]);
                    result.setPort(Integer.parseInt(parts[1]));
                }
            }
            result.setDataBaseName(parser.getDatabaseName());
            result.setUserName(parser.getUserName());
            result.setPassword(parser.getPassword());
        } else {
            result.setConnectionType("dataSource");
            result.setDataSource(parser.getDataSource());
        }

        result.setInitPoolSize(parser.getInitPoolSize());
        return result;
    }

    public JSONObject toJSON(StringCollection fieldLists) {
        JSONObject json = new JSONObject(this);
        return json;
    }

    public void fromJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("dbmsType"))
                setDbmsType(json.getString("dbmsType"));
            if (json.has("connectionType"))
                setConnectionType(json.getString("connectionType"));
            // This comparison is case-sensitive, so a value such as Direct reads only dataSource
            // from the JSON. If connectionType is absent, the current value decides the branch.
            if ("direct".equals(getConnectionType())) {
                if (json.has("hostName"))
                    setHostName(json.getString("hostName"));
                if (json.has("port"))
                    setPort(json.getInt("port"));
                if (json.has("dataBaseName"))
                    setDataBaseName(json.getString("dataBaseName"));
                if (json.has("userName"))
                    setUserName(json.getString("userName"));
                if (json.has("password"))
                    setPassword(json.getString("password"));
            } else {
                if (json.has("dataSource"))
                    setDataSource(json.getString("dataSource"));
            }
            if (json.has("initPoolSize")) {
                setInitPoolSize(json.getInt("initPoolSize"));
            }
        } catch (JSONException je) {
            // JSON errors are logged and swallowed, and fields applied before the failure keep
            // their new values.
            if (logger.isErrorEnabled()) {
                logger.error(je);
            }
        }
    }

}
