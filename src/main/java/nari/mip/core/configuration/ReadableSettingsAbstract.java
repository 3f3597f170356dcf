/*
 * Base for settings readers that derives the fallback lookup from the single-argument getValue,
 * leaving lookup and lock checks to subclasses.
 */
package nari.mip.core.configuration;

public abstract class ReadableSettingsAbstract implements IReadableSettings {
	
	@Override
	public abstract String getValue(String key);
	
	@Override
	public String getValue(String key, String defaultValue) {
		String value = getValue(key);
		if (value == null) {
			return defaultValue;
		} else {
			return value;
		}
	}
	
	@Override
	public abstract boolean hasKey(String key);
	
	@Override
	public abstract boolean isLocked(String key);
	
}
