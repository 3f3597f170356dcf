/*
 * Stores string and boolean settings by key in one shared-preferences file of the running app,
 * named by PREFERENCES_NAME. getConfig returns a new stateless IKeyValueConfig on each call, so
 * every instance reads and writes the same file.
 */
package nari.mip.core;

import nari.mip.core.util.PreferencesUtils;

/**
 * 键值配置工厂，配置保存在当前应用的 SharedPreferences 中
 */
public final class KeyValueConfigFactory {
	/** SharedPreferences 名称 */
	public final static String PREFERENCES_NAME = "nari.mip.config";

	public static IKeyValueConfig getConfig() {
		return new IKeyValueConfig() {

			@Override
			public void setString(String key, String value) {
				// The app context is looked up from Platform on every call, so Platform must be
				// set up before any getter or setter runs, not just before getConfig.
				PreferencesUtils.putString(Platform.getCurrent().getAppContext(), PREFERENCES_NAME, key, value);
			}

			@Override
			public String getString(String key) {
				return PreferencesUtils.getString(Platform.getCurrent().getAppContext(), PREFERENCES_NAME, key);
			}

			@Override
			public void setBoolean(String key, boolean value) {
				PreferencesUtils.putBoolean(Platform.getCurrent().getAppContext(), PREFERENCES_NAME, key, value);
			}

			@Override
			public boolean getBoolean(String key) {
				return PreferencesUtils.getBoolean(Platform.getCurrent().getAppContext(), PREFERENCES_NAME, key);
			}
		};
	}

	private KeyValueConfigFactory() {
	}
}
