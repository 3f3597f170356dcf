/*
 * Robolectric tests of PlatformConfig, a singleton whose values land in the preferences file named
 * by KeyValueConfigFactory.PREFERENCES_NAME. One test covers the getters, the setters, free-form
 * keys and the integer secure gate type. The other covers how initServer builds the console and
 * download URLs from host, port, path and the SSL flag. tearDown resets singletons after each
 * test.
 */
package nari.mip.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import nari.mip.core.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PlatformConfigTest {

	@After
	public void tearDown() throws Exception {
		ClientTestSupport.reset();
	}

	@Test
	public void valuesArePersistedInTheAppPreferences() {
		PlatformConfig config = PlatformConfig.getSingleton();
		// Fresh preferences give a null base URL, a false gate flag and a gate type of 0.
		assertNull(config.getBaseServiceUrl());
		assertFalse(config.getUseSecureGate());
		config.setBaseServiceUrl("http://mip.example.com/MIPService/rest/1/");
		config.setUseSecureGate(true);
		config.setValue("custom", "v");
		assertEquals("v", config.getValue("custom"));
		assertTrue(config.getUseSecureGate());
		// Reading the raw preference "baseServiceUrl" shows that the setter writes straight
		// through to the preferences file.
		assertEquals("http://mip.example.com/MIPService/rest/1/", PreferencesUtils.getString(
				RuntimeEnvironment.getApplication(), KeyValueConfigFactory.PREFERENCES_NAME, "baseServiceUrl"));

		assertEquals(0, config.getSecureGateType());
		// A non-numeric value under the gate type key is expected to read back as 0 rather than
		// throw.
		config.setValue("secureGateType", "x");
		assertEquals(0, config.getSecureGateType());
		config.setSecureGateType(2);
		assertEquals(2, config.getSecureGateType());
	}

	@Test
	public void initServerBuildsTheConsoleUrlAndDownloadUrl() {
		PlatformConfig config = PlatformConfig.getSingleton();
		// An empty host is expected to leave the server settings unset.
		config.initServer("", 8080, "/MIPService", "org-1");
		assertNull(config.getServerHost());

		config.initServer("mip.example.com", 8080, "/MIPService", "org-1");
		assertEquals("http://mip.example.com:8080/MIPService", config.getConsoleServiceUrl());
		assertEquals("8080", config.getServerPort());
		assertEquals("org-1", config.getOrgId());
		assertEquals("http://mip.example.com:8080/MIPService", config.getDownloadConsoleUrl());

		// With SSL on, the console URL uses https and the given port, for example 8443. The
		// download URL is expected to be plain http on port 8888 with a trailing slash.
		config.setUseSsl(true);
		config.initServer("mip.example.com", 8443, "/MIPService", "org-1");
		assertEquals("https://mip.example.com:8443/MIPService", config.getConsoleServiceUrl());
		assertEquals("http://mip.example.com:8888/", config.getDownloadConsoleUrl());
	}
}
