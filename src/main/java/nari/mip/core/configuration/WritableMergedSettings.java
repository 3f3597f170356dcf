/*
 * Editable view over merged settings: every edit and all change handling go to the special file,
 * while the defaults stay read-only.
 */
package nari.mip.core.configuration;

public class WritableMergedSettings extends ReadableMergedSettings implements
		IWritableSettings {
	
	public WritableMergedSettings(String defaultSettingsPath,
			String specialSettingsPath) {
		super(defaultSettingsPath, specialSettingsPath);
	}
	
	public WritableMergedSettings(String defaultSettingsPath,
			String specialSettingsPath, String encoding) {
		super(defaultSettingsPath, specialSettingsPath, encoding);
	}
	
	@Override
	public void setValue(String key, String value) {
		// Writes only keys that are defined in the defaults and not locked there; any other call
		// is silently ignored, so a new key can never be added this way.
		if (_defaultSettings.hasKey(key) && !_defaultSettings.isLocked(key)) {
			_specialSettings.setValue(key, value);
		} else
			return;
	}
	
	@Override
	public void remove(String key) {
		_specialSettings.remove(key);
	}
	
	@Override
	public boolean hasChanged() {
		return _specialSettings.hasChanged();
	}
	
	@Override
	public void acceptChanges() {
		_specialSettings.acceptChanges();
	}
	
	@Override
	public void rejectChanges() {
		_specialSettings.rejectChanges();
	}
	
	@Override
	public void resetToDefault() {
		_specialSettings.resetToDefault();
	}
	
	/**
	 * Lock state comes only from the defaults, so this does nothing.
	 */
	@Override
	@Deprecated
	public void lock(String key) {
	}
	
	@Override
	@Deprecated
	public void unlock(String key) {
	}
	
}
