/*
 * Tests the static Platform state: the single platform instance, state changes and their fail
 * reason, the evaluation flag, the runtime mode and feature checks read from configuration, and
 * the JSON form of the environment. Because all of this state is static, tearDown returns it to
 * STANDBY and clears evaluation after each test. Configuration is rewritten through the
 * ServerBaseDir rule, and setRuntimeMode is called after the rewrites that change startupMode.
 */
package nari.mip.core.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import nari.mip.core.ServerBaseDir;

import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.platform.PlatformState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class PlatformTest {
	@Rule
	public ServerBaseDir baseDir = new ServerBaseDir();

	@After
	public void tearDown() {
		Platform.setState(PlatformState.STANDBY);
		Platform.setEvaluation(false);
	}

	@Test
	public void stateKeepsTheFailReasonOnlyForFailures() {
		// getPlatform returns the same instance on every call.
		assertSame(Platform.getPlatform(), Platform.getPlatform());
		Platform.setState(PlatformState.ACTIVATING);
		assertTrue(Platform.isActivating());
		// The reason is kept only with FAILED; setting ACTIVATED with a reason stores an empty
		// string instead, while setFailReason sets the reason directly.
		Platform.setState(PlatformState.FAILED, "数据库不可用");
		assertEquals(PlatformState.FAILED, Platform.getState());
		assertEquals("数据库不可用", Platform.getPlatform().getFailReason());
		Platform.setState(PlatformState.ACTIVATED, "ignored");
		assertEquals("", Platform.getPlatform().getFailReason());
		Platform.setFailReason("手工设置");
		assertEquals("手工设置", Platform.getPlatform().getFailReason());

		Platform.setEvaluation();
		assertTrue(Platform.isEvaluation());
		Platform.setEvaluation(false);
		assertFalse(Platform.isEvaluation());
	}

	@Test
	public void modesAndChecksFollowTheConfiguration() throws Exception {
		// Development mode with no connection string means no data source, cache and audit off,
		// GIS on, and scheduling off even once the state is ACTIVATED.
		baseDir.config("startupMode=developmentMode");
		Platform.setRuntimeMode();
		assertTrue(Platform.isDevelopmentMode());
		assertFalse(Platform.hasDataSource());
		assertFalse(Platform.isCache());
		assertFalse(Platform.checkAudit());
		assertTrue(Platform.checkGIS());
		Platform.setState(PlatformState.ACTIVATED);
		assertFalse(Platform.checkSchedule());

		// Production mode with a data source, cache off, audit on and GIS off; scheduling then
		// follows the state, which is still ACTIVATED here and STANDBY below.
		baseDir.config("startupMode=productionMode", "Database.ConnectionString=jdbc:mwdbc:oracle://DataSource=ds",
				"isCache=false", "audit=true", "enableGIS=false");
		Platform.setRuntimeMode();
		assertFalse(Platform.isDevelopmentMode());
		assertTrue(Platform.hasDataSource());
		assertFalse(Platform.isCache());
		assertTrue(Platform.checkAudit());
		assertFalse(Platform.checkGIS());
		assertTrue(Platform.checkSchedule());
		Platform.setState(PlatformState.STANDBY);
		assertFalse(Platform.checkSchedule());

		// With cluster=true, isCache reports true even though isCache=false is set, and no
		// setRuntimeMode call is needed for this.
		baseDir.config("Database.ConnectionString=jdbc:mwdbc:oracle://DataSource=ds", "isCache=false", "cluster=true");
		assertTrue(Platform.isCache());
	}

	@Test
	public void environmentSerialisesItsProperties() {
		PlatformEnvironment env = Platform.getEnvironment();
		JSONObject json = env.toJSON(null);
		// The platform version string is fixed, while the JDK version and processor count come
		// from the running JVM.
		assertEquals("3.0.1.20140804 Beta", json.getString("platformVersion"));
		assertEquals(System.getProperty("java.version"), json.getString("jdkVersion"));
		assertEquals(Runtime.getRuntime().availableProcessors(), json.getInt("jvmProcessors"));
		// Setters change what later toJSON calls report.
		env.setWebContentDir("/web");
		assertEquals("/web", env.toJSON(null).getString("webContentDir"));
	}
}
