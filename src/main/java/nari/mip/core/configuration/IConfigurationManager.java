/*
 * Supplies writable device and app settings and read-only platform settings.
 */
package nari.mip.core.configuration;

public interface IConfigurationManager {
	
	public IWritableSettings getDeviceSettings();
	
	public IReadableSettings getPlatformSettings();
	
	public IWritableSettings getAppSettings();
	
}
