/*
 * Tests that license loading falls back to evaluation mode when the license file under the server
 * base directory is missing or cannot be read, and that a requisition is written to disk encrypted
 * and carrying the server's MAC address. Each test works in the temporary base directory supplied
 * by the ServerBaseDir rule. The requisition test reverses both encryption layers to read back
 * what was written.
 */
package nari.mip.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nari.mip.core.ServerBaseDir;
import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.platform.Platform;
import nari.mip.core.util.DataEncryption;

import nariis.pi3000.framework.json.JSONObject;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.NetUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class LicenseManagerTest {
	@Rule
	public ServerBaseDir baseDir = new ServerBaseDir();

	@After
	public void tearDown() {
		// Platform keeps the evaluation flag as static state shared by every test in the JVM, so
		// it is reset after each test.
		Platform.setEvaluation(false);
	}

	@Test
	public void withoutLicenseFileThePlatformRunsAsEvaluation() {
		// No license.lic exists in the fresh base directory, so reload falls back to the built-in
		// evaluation license, which has a 15-session limit and no signature.
		LicenseManager.reloadLicense();
		assertTrue(Platform.isEvaluation());
		assertEquals("试用版或证书已过期", LicenseManager.getExpiryTime());
		License license = LicenseManager.getCurrent();
		assertEquals("(试用版)", license.getProject().getName());
		assertEquals(15, license.getAuthorityLimits().getMaxSessionCount());
		assertNull(license.getSign());
	}

	@Test
	public void unreadableLicenseFileStaysEvaluation() throws Exception {
		File file = new File(baseDir.getRoot(), "WEB-INF/_srv/license.lic");
		file.getParentFile().mkdirs();
		// Encrypting "{}" with key "k" gives a file that exists but that the manager cannot turn
		// into a valid license.
		Files.write(file.toPath(), DataEncryption.encryptByAES("{}", "k").getBytes(StandardCharsets.UTF_8));
		// The flag is cleared first so the assertion below proves that the reload itself set it.
		Platform.setEvaluation(false);
		License before = LicenseManager.getCurrent();
		LicenseManager.reloadLicense();
		// reloadLicense replaces the current license object even when loading fails.
		assertNotSame(before, LicenseManager.getCurrent());
		assertTrue(Platform.isEvaluation());
		assertEquals("试用版或证书已过期", LicenseManager.getExpiryTime());
	}

	@Test
	public void requisitionIsWrittenEncryptedWithTheServerMac() throws Exception {
		Requisition requisition = new Requisition();
		String mac = NetUtil.getMacAddress();
		// Without a network card address the generator must refuse with REQ-ERR-01 instead of
		// writing a requisition, so this branch checks that and then ends the test.
		if ("unkown".equals(mac)) {
			try {
				LicenseManager.generateRequisition(requisition);
				fail("没有网卡地址时不能生成申请书");
			} catch (MobileRuntimeException e) {
				assertEquals("无法生成申请书。请参考: REQ-ERR-01。", e.getMessage());
			}
			return;
		}
		LicenseManager.generateRequisition(requisition);
		File file = new File(baseDir.getRoot(), "WEB-INF/_srv/requisition.req");
		String encoded = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The AES key is kept encrypted in the test, and decrypting the literal recovers it.
		String key = EncrpytionUtil.decryptString("Cqq2WfCMvJR765jo/Eb0yCLAlnwzSJsJ/glW4jt3NhL9MwHEi/G5+Q==PIEncrypt");
		// Reading reverses writing: AES-decrypt with that key, append the PIEncrypt suffix the
		// utility expects, then decrypt again to get the requisition JSON.
		String json = EncrpytionUtil.decryptString(DataEncryption.decryptByAES(encoded, key) + "PIEncrypt");

		Requisition read = new Requisition();
		read.fromJSON(json);
		assertEquals(mac, read.getServer().getMacAddress());
		assertEquals(requisition.getCreateTime(), read.getCreateTime());
		assertEquals("(试用版)", read.getProject().getName());
		// The project's versionCode in the raw JSON carries the platform version.
		assertEquals(Platform.getEnvironment().getPlatformVersion(), new JSONObject(json).getJSONObject("project").getString("versionCode"));
	}
}
