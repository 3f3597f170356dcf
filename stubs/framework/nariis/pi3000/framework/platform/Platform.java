/*
 * 替身（stand-in）：代替 PI3000 框架中的平台类（框架不可获得）。
 */
package nariis.pi3000.framework.platform;

import nariis.pi3000.framework.configuration.ConfigurationManager;
import nariis.pi3000.framework.configuration.IConfiguration;

public class Platform {

	public static Platform getPlatform() {
		return (Platform) SingletonObjectFactory.getInstance(Platform.class);
	}

	public IConfiguration getConfig() {
		return ConfigurationManager.getConfiguration();
	}

	/**
	 * 是否以集群方式部署（配置项 cluster）。
	 */
	public boolean isCluster() {
		return getConfig().getBooleanValue("cluster");
	}
}
