/*
 * Robolectric tests of the settings layer. Before each test a console is connected and user
 * "zhang" logged in. DefaultSettingsManager seeds defaults from JSON arrays with a version code,
 * and the platform's configuration manager reads them back. Device settings merge those defaults
 * with a per-user device.xml in that user's platform-app directory. The tests walk the change
 * cycle of writable settings: set, accept writes the file, reject restores the last accepted
 * value, reset deletes the file. They also parse XML files directly to check lock flags, text
 * values and pending changes that cancel out. tearDown resets the singletons.
 */
package nari.mip.core.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nari.mip.console.ConsoleSSOService;
import nari.mip.core.AppApplication;
import nari.mip.core.ClientTestSupport;
import nari.mip.core.IPlatformEnvironment.UserDirectoryType;
import nari.mip.core.Platform;
import nari.mip.core.configuration.base.DefaultSettingsManager;
import nari.mip.core.exception.ConfigurationException;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ConsoleSSOService console;

	@Before
	public void setUp() throws Exception {
		console = ClientTestSupport.connectConsole();
		ClientTestSupport.login(console, "zhang");
	}

	@After
	public void tearDown() throws Exception {
		ClientTestSupport.reset();
	}

	@Test
	public void deviceSettingsMergeDefaultsWithTheUsersOwnFile() throws Exception {
		DefaultSettingsManager.getCurrent().initDeviceSettings(new JSONArray(
				"[{key:'serverHost',value:'mip.example.com'},{key:'serverPort',value:'8080',locked:true},{value:'no key'}]"), 3);
		IWritableSettings settings = Platform.getCurrent().getConfigurationManager().getDeviceSettings();
		assertEquals("mip.example.com", settings.getValue("serverHost"));
		assertEquals("3", settings.getValue("versionCode"));
		assertTrue(settings.isLocked("serverPort"));

		settings.setValue("serverHost", "other.example.com");
		// serverPort was seeded with locked:true, so this write is expected to be dropped and the
		// value stays "8080".
		settings.setValue("serverPort", "9090");
		// A key absent from the defaults is expected not to be stored either. It reads as null, or
		// as the supplied default "d".
		settings.setValue("unknown", "x");
		assertTrue(settings.hasChanged());
		assertEquals("other.example.com", settings.getValue("serverHost"));
		assertEquals("8080", settings.getValue("serverPort"));
		assertNull(settings.getValue("unknown"));
		assertEquals("d", settings.getValue("unknown", "d"));

		// Accepting writes the pending values to device.xml, while the defaults still hold the
		// original host.
		settings.acceptChanges();
		assertFalse(settings.hasChanged());
		String special = new File(Platform.getCurrent().getEnvironment()
				.getCurrentUserSpecialDirectory(UserDirectoryType.PLATFORM_APP), "device.xml").getPath();
		assertEquals("other.example.com", new WritableXmlSettings(special).getValue("serverHost"));
		assertEquals("mip.example.com", DefaultSettingsManager.getCurrent().getDefaultDeviceSettings().getValue("serverHost"));

		settings.setValue("serverHost", "third.example.com");
		// rejectChanges discards the pending value and returns to the last accepted one.
		settings.rejectChanges();
		assertEquals("other.example.com", settings.getValue("serverHost"));

		// resetToDefault is expected to delete the user file, so the seeded host is read again.
		settings.resetToDefault();
		assertFalse(new File(special).exists());
		assertEquals("mip.example.com", settings.getValue("serverHost"));
	}

	@Test
	public void platformAndAppSettingsComeFromTheirDefaultFiles() throws Exception {
		DefaultSettingsManager defaults = DefaultSettingsManager.getCurrent();
		defaults.initPlatformSettings(new JSONArray("[{key:'theme',value:'blue'}]"), 1);
		String appId = Platform.getCurrent().getEnvironment().getCurrentAppID();
		defaults.initAppSettings(new JSONArray("[{key:'pageSize',value:'20'}]"), appId, 7);
		// Seeding an empty app id and then asking for a blank one is expected to give null
		// defaults.
		defaults.initAppSettings(new JSONArray("[]"), "", 1);
		assertEquals(null, defaults.getDefaultAppSettings(" "));

		IConfigurationManager manager = Platform.getCurrent().getConfigurationManager();
		assertEquals("blue", manager.getPlatformSettings().getValue("theme"));
		// Platform and app settings are kept apart. pageSize exists only in the app settings,
		// which also get versionCode "7".
		assertFalse(manager.getPlatformSettings().hasKey("pageSize"));
		IWritableSettings app = manager.getAppSettings();
		assertEquals("20", app.getValue("pageSize"));
		assertEquals("7", app.getValue("versionCode"));
		app.setValue("pageSize", "50");
		app.acceptChanges();
		// A fresh getAppSettings call sees the accepted value, so the change was persisted, not
		// held only in app.
		assertEquals("50", manager.getAppSettings().getValue("pageSize"));
	}

	@Test
	public void xmlSettingsParseLocksTextValuesAndPendingChanges() throws Exception {
		File file = folder.newFile("settings.xml");
		// In the sample file, a has locked="true", b gives its value as element text, and c has
		// locked="no", which is expected to read as unlocked.
		Files.write(file.toPath(), ("<root><settings><add key=\"a\" value=\"1\" locked=\"true\"/>"
				+ "<add key=\"b\">text value</add><add key=\"c\" value=\"3\" locked=\"no\"/></settings></root>")
				.getBytes(StandardCharsets.UTF_8));
		WritableXmlSettings settings = new WritableXmlSettings(file.getPath());
		assertEquals("1", settings.getValue("a"));
		assertEquals("text value", settings.getValue("b"));
		assertTrue(settings.isLocked("a"));
		assertFalse(settings.isLocked("c"));

		settings.unlock("a");
		settings.lock("c");
		settings.remove("b");
		settings.setValue("d", "4");
		assertNull(settings.getValue("b"));
		// Accept is expected to write all four pending changes (unlock, lock, remove, add), which
		// a new reader then checks.
		settings.acceptChanges();

		WritableXmlSettings reloaded = new WritableXmlSettings(file.getPath());
		assertFalse(reloaded.isLocked("a"));
		assertTrue(reloaded.isLocked("c"));
		assertFalse(reloaded.hasKey("b"));
		assertEquals("4", reloaded.getValue("d"));
		// Setting d to null and back to "4", and adding e and then setting it to null, are
		// expected to cancel out and leave hasChanged false.
		reloaded.setValue("d", null);
		reloaded.setValue("d", "4");
		reloaded.setValue("e", "5");
		reloaded.setValue("e", null);
		assertEquals("4", reloaded.getValue("d"));
		assertNull(reloaded.getValue("e"));
		assertFalse(reloaded.hasChanged());
		try {
			// Locking a key that does not exist is expected to throw ConfigurationException naming
			// that key.
			reloaded.lock("missing");
			fail("不存在的键不能锁定");
		} catch (ConfigurationException e) {
			assertTrue(e.getMessage().contains("missing"));
		}

		// Truncated XML is expected to make loading throw ConfigurationException with a message
		// that includes the file path.
		Files.write(file.toPath(), "<root><add key=".getBytes(StandardCharsets.UTF_8));
		try {
			new ReadableXmlSettings(file.getPath());
			fail("损坏的配置文件应加载失败");
		} catch (ConfigurationException e) {
			assertTrue(e.getMessage().contains(file.getPath()));
		}
	}
}
