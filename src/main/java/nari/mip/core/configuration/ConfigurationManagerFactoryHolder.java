/*
 * Holds the one ConfigurationManager, created when this class is first initialized.
 */
package nari.mip.core.configuration;

class ConfigurationManagerFactoryHolder {
	
	public static final ConfigurationManager instance = new ConfigurationManager();
	
	private ConfigurationManagerFactoryHolder() {
		// Should not be called.
	}
	
}
