/*
 * Checks that ApkParser reads the version code, version name, package id and device types from the
 * binary manifest of a packaged test resource. It also checks that unusable packages and paths are
 * refused with MWRuntimeException.
 */
package nari.mip.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;

import nariis.pi3000.framework.exception.MWRuntimeException;

import org.junit.Test;

/**
 * 测试数据 demo.apk 与 demo-no-device-types.apk 由 Debian 的 aapt 生成一次后保存：
 * aapt package -M AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F demo.apk
 * 清单为 package="nari.mip.demo" android:versionCode="12" android:versionName="1.2.0" deviceTypes="phone,pad"，
 * 后者没有 deviceTypes。
 */
public class ApkParserTest {

	/**
	 * Resolves a resource stored next to this class on the classpath; an absent resource makes
	 * getResource return null, so toURI then fails with NullPointerException.
	 */
	private File apk(String name) throws Exception {
		return new File(getClass().getResource(name).toURI());
	}

	@Test
	public void readsVersionInfoFromTheBinaryManifest() throws Exception {
		HashMap<String, String> info = ApkParser.parseVersionInfo(apk("demo.apk"));
		assertEquals("12", info.get(ApkParser.VERSION_CODE));
		assertEquals("1.2.0", info.get(ApkParser.VERSION_NAME));
		assertEquals("nari.mip.demo", info.get(ApkParser.APP_ID));
		assertEquals("phone,pad", info.get(ApkParser.DEVICE_TYPES));
		// A first read of zero or more only shows that the manifest stream is open and holds at
		// least one byte.
		assertTrue(ApkParser.getAndroidManifest(apk("demo.apk")).read() >= 0);
	}

	@Test
	public void refusesPackagesWithoutVersionInfoOrMissingFiles() throws Exception {
		try {
			// Only deviceTypes is absent here, yet the whole package is refused; endsWith allows a
			// prefix before the fixed message.
			ApkParser.parseVersionInfo(apk("demo-no-device-types.apk"));
			fail("缺少 deviceTypes 的程序文件应被拒绝");
		} catch (MWRuntimeException e) {
			assertTrue(e.getMessage().endsWith("程序文件无效：缺失版本信息，请配置 deviceTypes、versionCode、versionName。"));
		}
		try {
			ApkParser.parseVersionInfo(new File("missing.apk"));
			fail("不存在的文件应被拒绝");
		} catch (MWRuntimeException e) {
			assertTrue(e.getMessage().contains("missing.apk"));
		}
		// A null map is reported as invalid instead of throwing.
		assertFalse(ApkParser.checkVersionInfo(null));
	}
}
