/*
 * Checks that a database connection described by a DbConnectionVO can be used. It first validates
 * the fields required for a direct or a data-source connection, then runs a per-DBMS test query
 * through the platform data access layer. A normal return means the query ran; every problem is
 * thrown as MobileRuntimeException, and the message carries the connection string and, for two
 * Oracle codes, a hint.
 */
package nari.mip.core.tests;

import java.sql.SQLException;

import javax.naming.NameNotFoundException;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.vo.DbConnectionVO;

import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.platform.Platform;
import nariis.pi3000.framework.utility.StringUtil;

/**
 * 测试服务器支持的数据库连接。
 *
 */
public class DataBaseTester {

    /**
     * 测试数据库连接是否有效。
     *
     * @param p_dbConnection
     */
    public static void testDbConnection(DbConnectionVO p_dbConnection) {
        if (StringUtil.isNullOrEmpty(p_dbConnection.getDbmsType())) {
            throw new MobileRuntimeException("测试数据连接失败。请参考: 数据库类型不能为空。");
        }

        if (StringUtil.isNullOrEmpty(p_dbConnection.getConnectionType())) {
            throw new MobileRuntimeException("测试数据连接失败。请参考: 数据库连接方式不能为空。");
        }

        // Any connection type other than the exact text "direct" is treated as a data-source
        // connection. An unknown value therefore falls through to the data-source name check.
        if ("direct".equals(p_dbConnection.getConnectionType())) {
            // 直连方式
            if (StringUtil.isNullOrEmpty(p_dbConnection.getDataBaseName())
                    || p_dbConnection.getDataBaseName().equals("null")) {
                throw new MobileRuntimeException("测试数据连接失败。请参考: 数据库名称不能为空。");
            }
            // Database name, host name and data source all reject null, empty and the literal text
            // "null". User name and password reject only null or empty.
            if (StringUtil.isNullOrEmpty(p_dbConnection.getHostName()) || p_dbConnection.getHostName().equals("null")) {
                throw new MobileRuntimeException("测试数据连接失败。请参考: 主机名不能为空。");
            }
            if (StringUtil.isNullOrEmpty(p_dbConnection.getUserName())
                    || StringUtil.isNullOrEmpty(p_dbConnection.getPassword())) {
                throw new MobileRuntimeException("测试数据连接失败。请参考: 用户名或密码不能为空。");
            }
        } else {
            // 数据源连接方式
            if (StringUtil.isNullOrEmpty(p_dbConnection.getDataSource()) || p_dbConnection.getDataSource().equals("null")) {
                throw new MobileRuntimeException("测试数据连接失败。请参考: 数据源名称不能为空。");
            }
        }

        // The same string is what the data access factory opens and what the error messages show.
        String connectionString = p_dbConnection.toString();

        // The test SQL is looked up in platform resources under ConnectionTest, keyed by DBMS
        // type.
        String checkSql = Platform.getPlatform().getResource().getDBSS("ConnectionTest", p_dbConnection.getDbmsType());

        try {
            DataAccessServiceFactory.create(connectionString).executeQuery(checkSql);
        } catch (Exception e) {
            Throwable ex = e.getCause();

            // Only the exception's cause is inspected. A JNDI NameNotFoundException here means the
            // data-source name is not bound in the container.
            if (ex instanceof NameNotFoundException) {
                throw new MobileRuntimeException("测试数据连接["
                        + connectionString
                        + "]失败。\n指定数据源名称不存在，请检查 WEB 容器中是否已配置该数据源。\n\n请参考: "
                        + ex.getMessage());
            } else if (ex instanceof SQLException) {
                SQLException sqlEx = (SQLException) ex;

                String oraMsg = "";
                // The Oracle codes are matched as substrings of the SQL message. For example, a
                // message containing ORA-01017 adds the credential hint before the raw text.
                if (StringUtil.contains(sqlEx.getMessage(), "ORA-12514")) {
                    oraMsg = "\nORA-12514：监听程序解析失败，请检查数据库地址和实例名是否正确。";
                } else if (StringUtil.contains(sqlEx.getMessage(), "ORA-01017")) {
                    oraMsg = "\nORA-01017：用户校验失败，请检查数据库用户名/密码是否正确。";
                }

                throw new MobileRuntimeException("测试数据连接[" + connectionString + "]失败。" + oraMsg + "\n\n请参考: "
                        + sqlEx.getMessage());
            } else {
                throw new MobileRuntimeException("测试数据连接[" + connectionString + "]失败。\n\n请参考: "
                        + e.getCause().getMessage());
            }
        }
    }

}
