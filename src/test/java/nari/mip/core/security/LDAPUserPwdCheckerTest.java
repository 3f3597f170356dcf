/*
 * Tests LDAPUserPwdChecker against the in-memory directory from LdapServer, which is started once
 * for the class and shut down after it. A java.util.logging handler on the server's access log
 * counts CONNECT and DISCONNECT records, which lets a test show that each checker call closes its
 * connection. Users have plain, {SHA}, {MD5} and {CRYPT} passwords. The tests cover validation,
 * filter escaping in user names, batch password lookup and an unreachable directory.
 */
package nari.mip.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import nariis.pi3000.framework.utility.EncrpytionUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LDAPUserPwdCheckerTest {
	private static InMemoryDirectoryServer server;
	private static LDAPUserPwdChecker checker;
	/** 访问日志中 CONNECT 与 DISCONNECT 之差：仍然打开的连接数 */
	private static final AtomicInteger openConnections = new AtomicInteger();

	@BeforeClass
	public static void startServer() throws Exception {
		// The counter goes up for each connect record and down for each disconnect record; other
		// access log records are ignored.
		server = LdapServer.start(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String message = record.getMessage();
				if (message.contains(" DISCONNECT ")) {
					openConnections.decrementAndGet();
				} else if (message.contains(" CONNECT ")) {
					openConnections.incrementAndGet();
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		// All tests share this checker.
		checker = checkerFor(LdapServer.url(server));
	}

	@AfterClass
	public static void stopServer() {
		server.shutDown(true);
	}

	/**
	 * Builds a checker that binds as the directory manager with password manager and searches
	 * under ou=people,dc=example,dc=com at url.
	 */
	private static LDAPUserPwdChecker checkerFor(String url) {
		LDAPConfig config = new LDAPConfig();
		config.setUrl(url);
		config.setUserName("cn=Directory Manager");
		config.setPwd("manager");
		config.setJndiBase("ou=people,dc=example,dc=com");
		LDAPUserPwdChecker result = new LDAPUserPwdChecker();
		result.setLdapConfig(config);
		return result;
	}

	@Test
	public void validatesPlainShaAndMd5Passwords() {
		// Passwords match whether the stored value is plain, {SHA} or {MD5}; an unknown user
		// fails, and the {CRYPT} value abc does not accept even "abc".
		assertTrue(checker.validateUser("plain", "secret", "sys"));
		assertTrue(checker.validateUser("sha", "sha-pwd", "sys"));
		assertTrue(checker.validateUser("md5", "md5-pwd", "sys"));
		assertFalse(checker.validateUser("plain", "wrong", "sys"));
		assertFalse(checker.validateUser("sha", "wrong", "sys"));
		assertFalse(checker.validateUser("nobody", "secret", "sys"));
		assertFalse(checker.validateUser("other", "abc", "sys"));
	}

	@Test
	public void everyCallClosesItsDirectoryConnection() throws Exception {
		checker.validateUser("plain", "secret", "sys");
		checker.batchGetPwdOfUsers("plain, sha", "sys");
		// Disconnects may be logged after the call returns, so the test polls up to 100 times at
		// 20 ms, about two seconds, until the count reaches zero.
		for (int i = 0; i < 100 && openConnections.get() > 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, openConnections.get());
	}

	@Test
	public void filterCharactersInTheUserNameAreEscaped() {
		// Filter characters are matched literally, so "*", a name that closes and reopens a
		// clause, and a wildcard prefix match no user even though plain exists.
		assertFalse(checker.validateUser("*", "secret", "sys"));
		assertFalse(checker.validateUser("plain)(uid=*", "secret", "sys"));
		assertFalse(checker.validateUser("pla*", "secret", "sys"));
	}

	@Test
	public void batchReturnsHexDigestsOfHashedPasswords() throws Exception {
		// The expected values are the hex forms of the SHA and MD5 digests, while plain passwords
		// come back unchanged; names are comma-and-space separated in input and output, in order.
		String sha = EncrpytionUtil.byteArrayToHexString(MessageDigest.getInstance("SHA").digest("sha-pwd".getBytes("UTF-8")));
		String md5 = EncrpytionUtil.byteArrayToHexString(EncrpytionUtil.str2MD5Bytes("md5-pwd"));
		assertEquals(sha + ", " + md5, checker.batchGetPwdOfUsers("sha, md5", "sys"));
		assertEquals("secret", checker.batchGetPwdOfUsers("plain", "sys"));
		assertEquals("secret, " + sha + ", " + md5, checker.batchGetPwdOfUsers("plain, sha, md5", "sys"));
		// Empty input gives null rather than an empty string.
		assertNull(checker.batchGetPwdOfUsers("", "sys"));
	}

	@Test
	public void unreachableDirectoryValidatesNobody() {
		// Nothing listens on port 1 on localhost, so validation fails and the batch lookup gives
		// null instead of throwing.
		LDAPUserPwdChecker down = checkerFor("ldap://127.0.0.1:1");
		assertFalse(down.validateUser("plain", "secret", "sys"));
		assertNull(down.batchGetPwdOfUsers("plain", "sys"));
	}
}
