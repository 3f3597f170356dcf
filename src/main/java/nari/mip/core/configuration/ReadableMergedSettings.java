/*
 * Combines a default settings file, which fixes the set of valid keys and their lock state, with a
 * writable file whose values override the defaults.
 */
package nari.mip.core.configuration;

public class ReadableMergedSettings extends ReadableSettingsAbstract implements
		IReadableSettings {
	
	protected ReadableXmlSettings _defaultSettings = null;
	protected WritableXmlSettings _specialSettings = null;
	
	public ReadableMergedSettings(String defaultSettingsPath,
			String specialSettingsPath) {
		this(defaultSettingsPath, specialSettingsPath, "UTF-8");
	}
	
	public ReadableMergedSettings(String defaultSettingsPath,
			String specialSettingsPath, String encoding) {
		_defaultSettings = new ReadableXmlSettings(defaultSettingsPath,
				encoding);
		_specialSettings = new WritableXmlSettings(specialSettingsPath,
				encoding);
	}
	
	@Override
	public String getValue(String key) {
		// A key absent from the defaults yields null even if the special file holds it. For
		// example, default a=1 with special a=2 gives 2, while special b=3 on its own gives null.
		if (!_defaultSettings.hasKey(key)) {
			return null;
		} else {
			String specialValue = _specialSettings.getValue(key);
			if (specialValue == null) {
				return _defaultSettings.getValue(key);
			} else {
				return specialValue;
			}
		}
	}
	
	@Override
	public boolean hasKey(String key) {
		return _defaultSettings.hasKey(key);
	}
	
	@Override
	public boolean isLocked(String key) {
		return _defaultSettings.isLocked(key);
	}
	
}
