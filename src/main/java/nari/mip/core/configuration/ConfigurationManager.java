/*
 * Hands out merged settings that combine a default settings file with a same-named file in the
 * current user's special directory: device.xml and app.xml under the platform app directory, and
 * app.xml under the current app directory. Every lookup goes through _getSettings, which caches
 * one object per pair of paths, so repeated calls return the same instance.
 */
package nari.mip.core.configuration;

import java.util.concurrent.ConcurrentHashMap;

import nari.mip.core.IPlatformEnvironment.UserDirectoryType;
import nari.mip.core.Platform;
import nari.mip.core.configuration.base.DefaultSettingsManager;
import nari.mip.core.util.PathUtil;

/**
 * 配置管理器：默认配置与当前用户特殊目录下的同名配置合并
 */
class ConfigurationManager implements IConfigurationManager {
	
	/**
	 * Keyed by the default path and the special path joined with a bar.
	 */
	private final ConcurrentHashMap<String, IReadableSettings> _settings = new ConcurrentHashMap<String, IReadableSettings>();
	
	@Override
	public IWritableSettings getDeviceSettings() {
		String defaultPath = DefaultSettingsManager.getCurrent().getDefaultDeviceSettings()._filePath;
		// The cast holds because writable is true, so a new entry is built as
		// WritableMergedSettings.
		return (IWritableSettings) _getSettings(defaultPath, _getSpecialPath(UserDirectoryType.PLATFORM_APP, "device.xml"), true);
	}
	
	@Override
	public IReadableSettings getPlatformSettings() {
		String defaultPath = DefaultSettingsManager.getCurrent().getDefaultPlatformSettings()._filePath;
		// Platform settings are built read-only.
		return _getSettings(defaultPath, _getSpecialPath(UserDirectoryType.PLATFORM_APP, "app.xml"), false);
	}
	
	@Override
	public IWritableSettings getAppSettings() {
		String appId = Platform.getCurrent().getEnvironment().getCurrentAppID();
		String defaultPath = DefaultSettingsManager.getCurrent().getDefaultAppSettings(appId)._filePath;
		return (IWritableSettings) _getSettings(defaultPath, _getSpecialPath(UserDirectoryType.CURRENT_APP, "app.xml"), true);
	}
	
	private String _getSpecialPath(UserDirectoryType dirType, String fileName) {
		return PathUtil.combine(Platform.getCurrent().getEnvironment().getCurrentUserSpecialDirectory(dirType), fileName);
	}
	
	/**
	 * 同一个配置文件只创建一个配置对象，未提交的修改不会丢失
	 */
	private synchronized IReadableSettings _getSettings(String defaultPath, String specialPath, boolean writable) {
		// The method is synchronized so the lookup and the put below act as one step; without it
		// two threads could each build an object for the same key, and unsaved edits on one of
		// them would be lost.
		String key = defaultPath + "|" + specialPath;
		IReadableSettings settings = _settings.get(key);
		if (settings == null) {
			settings = writable ? new WritableMergedSettings(defaultPath, specialPath) : new ReadableMergedSettings(defaultPath, specialPath);
			_settings.put(key, settings);
		}
		return settings;
	}
	
}
