/*
 * 替身（stand-in）：代替 PI3000 框架中的配置管理器（框架不可获得）。
 * 配置读自根目录下的 WEB-INF/config.properties（UTF-8），每次获取时重新读取。
 */
package nariis.pi3000.framework.configuration;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.platform.BaseDirConstant;

public final class ConfigurationManager {
	public static final String CONFIG_FILE = "WEB-INF/config.properties";

	public static IConfiguration getConfiguration() {
		final Properties properties = new Properties();
		File file = new File(BaseDirConstant.getBaseDir(), CONFIG_FILE);
		if (file.isFile()) {
			try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
				properties.load(reader);
			} catch (Exception e) {
				throw new MWRuntimeException("读取配置文件失败：" + file, e);
			}
		}
		return new IConfiguration() {
			@Override
			public String getValue(String p_key) {
				return properties.getProperty(p_key);
			}

			@Override
			public boolean getBooleanValue(String p_key) {
				return Boolean.parseBoolean(properties.getProperty(p_key));
			}
		};
	}
}
