/*
 * Exposes the single shared configuration manager created by ConfigurationManagerFactoryHolder.
 */
package nari.mip.core.configuration;

public final class ConfigurationManagerFactory {
	
	public static IConfigurationManager getInstance() {
		return ConfigurationManagerFactoryHolder.instance;
	}
	
}
