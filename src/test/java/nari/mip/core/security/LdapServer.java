/*
 * Starts an UnboundID in-memory directory and fills it with test users. start builds the config
 * with the manager credentials and a loopback listener, adds the base entries before the users so
 * every parent entry exists, and only then starts listening. url builds the address from the port
 * actually bound, so it is only meaningful after start.
 */
package nari.mip.core.security;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.logging.Handler;

/**
 * 测试用的内存 LDAP 服务（127.0.0.1，随机端口），含明文、{SHA} 和 {MD5} 密码的用户。
 */
public final class LdapServer {

	/**
	 * Starts the server without an access log.
	 */
	public static InMemoryDirectoryServer start() throws Exception {
		return start(null);
	}

	/** 启动服务，访问日志交给指定的处理器（可为 null） */
	public static InMemoryDirectoryServer start(Handler accessLog) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.setAccessLogHandler(accessLog);
		config.addAdditionalBindCredentials("cn=Directory Manager", "manager");
		// Port 0 lets the system choose a free port, which url reads back once listening starts.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		// Entries are added parent first, since each user DN lies under ou=people, which lies
		// under dc=example,dc=com.
		server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		server.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		addUser(server, "plain", "secret");
		// Hashed passwords are stored as the scheme prefix plus the base64 of the digest of the
		// UTF-8 text.
		addUser(server, "sha", "{SHA}" + digest("SHA", "sha-pwd"));
		addUser(server, "md5", "{MD5}" + digest("MD5", "md5-pwd"));
		// The {CRYPT} value gives a user whose stored scheme the tests expect the checker not to
		// accept.
		addUser(server, "other", "{CRYPT}abc");
		server.startListening();
		return server;
	}

	public static String url(InMemoryDirectoryServer server) {
		return "ldap://127.0.0.1:" + server.getListenPort();
	}

	/**
	 * Returns the base64 of the digest; the checker test re-encodes the same digests as hex to
	 * compare them with batch results.
	 */
	static String digest(String algorithm, String text) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
	}

	/**
	 * Each user gets uid, cn and sn all equal to uid, under ou=people.
	 */
	private static void addUser(InMemoryDirectoryServer server, String uid, String password) throws Exception {
		server.add("dn: uid=" + uid + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + uid,
				"cn: " + uid, "sn: " + uid, "userPassword: " + password);
	}

	private LdapServer() {
	}
}
