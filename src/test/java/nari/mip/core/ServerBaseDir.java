/*
 * JUnit rule that gives server-side tests a temporary web application root. before creates the
 * folder and points the BaseDirConstant.BASE_DIR_PROPERTY system property at it. after clears the
 * property and deletes the folder. config writes ConfigurationManager.CONFIG_FILE under that root.
 */
package nari.mip.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nariis.pi3000.framework.configuration.ConfigurationManager;
import nariis.pi3000.framework.platform.BaseDirConstant;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * 服务端测试的 WEB 应用根目录：临时目录，配置写在 WEB-INF/config.properties。
 */
public class ServerBaseDir extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();

	@Override
	protected void before() throws Throwable {
		folder.create();
		System.setProperty(BaseDirConstant.BASE_DIR_PROPERTY, folder.getRoot().getPath());
	}

	@Override
	protected void after() {
		// The property is cleared as well as the folder deleted, so later tests do not see a path
		// to a removed directory.
		System.clearProperty(BaseDirConstant.BASE_DIR_PROPERTY);
		folder.delete();
	}

	public File getRoot() {
		return folder.getRoot();
	}

	/** 写入配置，每行一个 key=value */
	public void config(String... lines) throws IOException {
		File file = new File(folder.getRoot(), ConfigurationManager.CONFIG_FILE);
		// Creates parent directories such as WEB-INF first. The lines are joined with \n and no
		// trailing newline, and an existing file is overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}
}
