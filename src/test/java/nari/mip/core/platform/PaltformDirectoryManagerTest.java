/*
 * Tests that the directory manager creates the four configured storage directories, refuses empty
 * settings, and refuses to create directories when the cluster flag is set. It also tests that
 * FileStorageTester maps bad paths to error codes. The storage checks are asserted false before
 * createDirectory and true after it, so they depend on the directories actually existing.
 */
package nari.mip.core.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import nari.mip.core.ServerBaseDir;
import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.tests.FileStorageTester;

import nariis.pi3000.framework.exception.MWRuntimeException;

import org.junit.Rule;
import org.junit.Test;

public class PaltformDirectoryManagerTest {
	@Rule
	public ServerBaseDir baseDir = new ServerBaseDir();

	/**
	 * Points jobPackagePath, jobPackageUploadPath, appUpdatePath and platformUpdatePath at
	 * subdirectories of prefix under the rule's root; for example, "data" gives root/data/jobs,
	 * upload, apps and platform.
	 */
	private void configure(String prefix) throws Exception {
		String root = baseDir.getRoot().getPath() + "/" + prefix;
		baseDir.config("jobPackagePath=" + root + "/jobs", "jobPackageUploadPath=" + root + "/upload",
				"appUpdatePath=" + root + "/apps", "platformUpdatePath=" + root + "/platform");
	}

	@Test
	public void createsTheConfiguredDirectoriesThatStorageChecksAccept() throws Exception {
		configure("data");
		// The checks run before creation to show that they fail while the directories are absent.
		assertFalse(FileStorageTester.checkPlatformPackageDir());
		assertFalse(FileStorageTester.checkPlatformAssembilesDir());

		new PaltformDirectoryManager().createDirectory();
		for (String name : new String[] { "jobs", "upload", "apps", "platform" }) {
			assertTrue(new File(baseDir.getRoot(), "data/" + name).isDirectory());
		}
		assertTrue(FileStorageTester.checkPlatformPackageDir());
		assertTrue(FileStorageTester.checkPlatformAssembilesDir());
	}

	@Test
	public void refusesEmptySettingsAndCreatingSharedClusterDirectories() throws Exception {
		// An empty jobPackagePath value must make createDirectory throw instead of creating
		// anything.
		baseDir.config("jobPackagePath=");
		try {
			new PaltformDirectoryManager().createDirectory();
			fail("空配置应被拒绝");
		} catch (MWRuntimeException e) {
			assertEquals("目录配置为空。", e.getMessage());
		}
		// In cluster mode the directory is shared between nodes, so the manager refuses to create
		// it, and the path must still be absent afterwards.
		baseDir.config("cluster=true", "jobPackagePath=" + baseDir.getRoot() + "/cluster/jobs");
		try {
			new PaltformDirectoryManager().createDirectory();
			fail("集群时不应创建目录");
		} catch (MWRuntimeException e) {
			assertTrue(e.getMessage().startsWith("由于该目录是在多个服务节点间共享"));
		}
		assertFalse(new File(baseDir.getRoot(), "cluster/jobs").exists());
	}

	@Test
	public void storageTesterReportsMissingAndUnwritablePaths() throws Exception {
		// An empty path and a path that does not exist both give error 1210.
		assertCode(1210, "");
		assertCode(1210, baseDir.getRoot() + "/missing");
		File notADirectory = new File(baseDir.getRoot(), "file.txt");
		assertTrue(notADirectory.createNewFile());
		// A plain file passes the check without the write flag, but with the flag set it is
		// rejected with 1220.
		FileStorageTester.validatePath(notADirectory.getPath());
		try {
			FileStorageTester.validatePath(notADirectory.getPath(), true);
			fail("不能写入的路径应被拒绝");
		} catch (MobileRuntimeException e) {
			assertEquals(1220, e.getErrorCode());
		}
	}

	/**
	 * Expects validatePath with the write flag to throw for path with the given error code; a path
	 * that passes fails the test.
	 */
	private static void assertCode(int code, String path) {
		try {
			FileStorageTester.validatePath(path, true);
			fail("路径应被拒绝：" + path);
		} catch (MobileRuntimeException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
