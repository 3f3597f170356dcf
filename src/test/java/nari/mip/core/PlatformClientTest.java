/*
 * Robolectric tests of the platform client against ConsoleSSOService. setUp registers and binds
 * the console and keeps Platform.getCurrent(). tearDown resets singletons so that each test starts
 * a fresh platform. Tests write state into the console, such as a login, the secure gate flag and
 * gate mappings, then read it back through IPlatform, IMembership, SecureGate and
 * IPlatformEnvironment. This shows that objects obtained earlier see values written later. The
 * tests also cover commands going the other way (logout, stop, shared data), rebinding after the
 * service is dropped, and the directories the environment lays out.
 */
package nari.mip.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import nari.mip.console.ConsoleSSOService;
import nari.mip.core.IPlatformEnvironment.UserDirectoryType;
import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.gate.SecureGate;
import nari.mip.core.gate.SgConnectListener;
import nari.mip.core.security.IMembership;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PlatformClientTest {
	private ConsoleSSOService console;
	private IPlatform platform;

	@Before
	public void setUp() {
		// connectConsole binds and idles the looper, so the platform is connected before any test
		// body runs.
		console = ClientTestSupport.connectConsole();
		platform = Platform.getCurrent();
	}

	@After
	public void tearDown() throws Exception {
		// Without reset, Platform._instance and the settings singleton would carry this test's
		// console into the next test.
		ClientTestSupport.reset();
	}

	@Test
	public void membershipReadsTheConsoleLogin() throws Exception {
		IMembership membership = platform.getMembership();
		// Before login the console holds no SSOInfo, so the membership is expected to report no
		// authentication and no user.
		assertFalse(membership.isAuthenticated());
		assertFalse(platform.onlineLogined());
		assertNull(membership.getCurrentUser());

		ClientTestSupport.login(console, "zhang");
		assertTrue(membership.isAuthenticated());
		assertTrue(platform.onlineLogined());
		assertEquals("zhang", membership.getCurrentUser().getUserName());
		assertEquals("token-zhang", membership.getToken());
		assertEquals("sys-1", membership.getSystemID());
		assertEquals("主站系统", membership.getSystemName());

		// Invalid JSON in CURRENT_USER is expected to yield a null user rather than an exception.
		console.set(nari.mip.core.service.SSOServiceProperties.CURRENT_USER, "not json");
		assertNull(membership.getCurrentUser());
	}

	@Test
	public void platformCommandsReachTheConsole() throws Exception {
		ClientTestSupport.login(console, "zhang");
		// logout is expected to pass this app's package name to the console and leave the
		// membership unauthenticated.
		platform.logout(RuntimeEnvironment.getApplication());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), console.getLoggedOutPackage());
		assertFalse(platform.getMembership().isAuthenticated());

		ClientTestSupport.login(console, "zhang");
		// stop is expected to mark the console stopped and end the online login.
		platform.stop(RuntimeEnvironment.getApplication());
		assertTrue(console.isStopped());
		assertFalse(platform.onlineLogined());

		platform.setThirdSharedData("{\"k\":1}");
		assertEquals("{\"k\":1}", platform.getThirdSharedData());
		assertEquals("2.0.0", platform.getVersion());

		platform.stopSSOService();
		// stopSSOService is expected to unbind exactly the one connection that setUp made.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void lostServiceIsReboundWithoutBlockingTheMainThread() throws Exception {
		// Setting the service to null is expected to unbind the current connection and ask for a
		// new bind. The setter returns at once, and the new connection arrives only when the main
		// looper is idled.
		platform.setSSOService(null);
		assertNull(platform.getSSOService());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, a login written to the console is visible through the platform, so it is
		// connected again.
		ClientTestSupport.login(console, "zhang");
		assertTrue(platform.onlineLogined());
	}

	@Test
	public void secureGateOperationsGoThroughTheConsole() {
		SecureGate gate = platform.getSecureGate();
		// useSecureGate follows the console flag: false until setUseSecureGate(true).
		assertFalse(platform.useSecureGate());
		console.setUseSecureGate(true);
		assertTrue(platform.useSecureGate());

		final AtomicReference<String> message = new AtomicReference<String>();
		// The listener is expected to run before connect returns, so message is set without
		// waiting.
		gate.connect(RuntimeEnvironment.getApplication(), "gate.example.com", 9000, new SgConnectListener() {
			@Override
			public void callback(boolean isSuccess, String m) {
				message.set(isSuccess + ":" + m);
			}
		});
		assertEquals("true:安全网关连接成功", message.get());
		assertTrue(gate.getStatus());

		// Mappings go from "host:port" to "ip:port". getLocalPort returns the mapped port for a
		// mapped pair and the given port otherwise; for example 9443 stays 9443.
		console.mapGate("svc.example.com:8080", "127.0.0.1:18080");
		assertEquals(18080, gate.getLocalPort("svc.example.com", 8080));
		assertEquals(9443, gate.getLocalPort("other.example.com", 9443));
		assertEquals("127.0.0.1", gate.getLocalIp());
		// getLocalUrl is expected to swap host and port only for a mapped target and keep the
		// path. Unmapped URLs come back unchanged.
		assertEquals("http://127.0.0.1:18080/MIPService/rest/1/", gate.getLocalUrl("http://svc.example.com:8080/MIPService/rest/1/"));
		assertEquals("http://other.example.com/x", gate.getLocalUrl("http://other.example.com/x"));

		gate.stopConnect();
		assertFalse(gate.getStatus());
	}

	@Test
	public void environmentDirectoriesAndIds() throws Exception {
		IPlatformEnvironment env = platform.getEnvironment();
		String appId = RuntimeEnvironment.getApplication().getPackageName();
		assertEquals(appId, env.getCurrentAppID());
		assertEquals(appId, env.getPlatformAppID());
		assertFalse(env.isDebug());

		// Expected layout: app logs in <outer store>/logs/<appId>, users in <data dir>/users, the
		// default user in users/default/..., and the logged-in user in
		// users/<userName>/apps/<appId>.
		assertDir(new File(env.getPlatformOuterStorePath(), "logs/" + appId), env.getCurrentAppLogDirectory());
		assertDir(new File(env.getPlatformDataDirectory(), "users"), env.getUsersDirectory());
		assertDir(new File(env.getUsersDirectory(), "default/apps/platform"), env.getDefaultUserSpecialDirectory(UserDirectoryType.PLATFORM_APP));
		assertDir(new File(env.getUsersDirectory(), "default/data"), env.getDefaultUserSpecialDirectory(UserDirectoryType.DATA));
		// With no user logged in, asking for a current-user directory is expected to throw
		// MobileRuntimeException.
		try {
			env.getCurrentUserSpecialDirectory(UserDirectoryType.CURRENT_APP);
			fail("未登录时不应得到用户目录");
		} catch (MobileRuntimeException e) {
			assertEquals("当前用户尚未登录。", e.getMessage());
		}
		ClientTestSupport.login(console, "zhang");
		assertDir(new File(env.getUsersDirectory(), "zhang/apps/" + appId), env.getCurrentUserSpecialDirectory(UserDirectoryType.CURRENT_APP));
	}

	/**
	 * Checks both the exact path string and that the directory exists, so the getters are expected
	 * to create their directories.
	 */
	private static void assertDir(File expected, String actual) {
		assertEquals(expected.getPath(), actual);
		assertTrue(new File(actual).isDirectory());
	}
}
