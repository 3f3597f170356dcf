/*
 * Lazily builds and caches writable XML-backed settings for the platform, the device and each
 * plugin, and can overwrite any of them from a JSON array of key/value/locked entries stamped with
 * a version. getCurrent returns the single shared manager. Each getter creates its backing file
 * under a directory chosen by the platform environment on first request and reuses the object
 * afterwards. Platform and device files sit in the PLATFORM_APP directory as app.xml and
 * device.xml, and each plugin gets APPS/<plugin>/app.xml. The three init methods all funnel into
 * _writeSettings, which resets, writes, locks and then commits or rolls back the batch.
 */
package nari.mip.core.configuration.base;

import java.util.HashMap;

import nari.mip.core.IPlatformEnvironment.UserDirectoryType;
import nari.mip.core.Platform;
import nari.mip.core.util.FileUtil;
import nari.mip.core.util.PathUtil;
import nari.mip.core.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认配置管理类
 *
 */
public class DefaultSettingsManager {
    /**
     * volatile is needed for the double-checked locking in getCurrent, so that a thread on the
     * unsynchronized fast path never sees a partly built manager.
     */
    private static volatile DefaultSettingsManager instance;
    private WritableDefaultPlatformSettings _defaultPlatformSettings = null;
    private WritableDefaultSettings _defaultDeviceSettings = null;
    /**
     * Keyed by the trimmed, lower-cased plugin name, so " MyPlugin " and "myplugin" share one
     * entry and one file.
     */
    private HashMap<String, WritableDefaultSettings> _defaultAppSettings = new HashMap<String, WritableDefaultSettings>();

    private DefaultSettingsManager() {
    }
    
    public static DefaultSettingsManager getCurrent() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (DefaultSettingsManager.class) {
                if (instance == null) {
                    instance = new DefaultSettingsManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取平台默认配置
     */
    public synchronized WritableDefaultPlatformSettings getDefaultPlatformSettings() {
        if (_defaultPlatformSettings == null) {
            String fileName = "app.xml";
            String rootDir = Platform.getCurrent().getEnvironment().getDefaultUserSpecialDirectory(UserDirectoryType.PLATFORM_APP);
            String path = PathUtil.combine(rootDir, fileName);
            FileUtil.createFile(path);
            this._defaultPlatformSettings = new WritableDefaultPlatformSettings(path);
        }
        return this._defaultPlatformSettings;
    }
    
    /**
     * 获取终端默认配置
     */
    public synchronized WritableDefaultSettings getDefaultDeviceSettings() {
        if (_defaultDeviceSettings == null) {
            String fileName = "device.xml";
            String rootDir = Platform.getCurrent().getEnvironment().getDefaultUserSpecialDirectory(UserDirectoryType.PLATFORM_APP);
            String path = PathUtil.combine(rootDir, fileName);
            FileUtil.createFile(path);
            this._defaultDeviceSettings = new WritableDefaultSettings(path);
        }
        return this._defaultDeviceSettings;
    }
    
    /**
     * Returns null for a null or empty name. Otherwise the name is normalized before lookup, so "
     * Demo " is cached under "demo" with path <APPS dir>/demo/app.xml.
     */
    public synchronized WritableDefaultSettings getDefaultAppSettings(String pluginName) {
        if (StringUtil.isNullOrEmpty(pluginName)) {
            return null;
        }
        pluginName = pluginName.trim().toLowerCase();
        if (!_defaultAppSettings.containsKey(pluginName)) {
            String fileName = "app.xml";
            String rootDir = Platform.getCurrent().getEnvironment().getDefaultUserSpecialDirectory(UserDirectoryType.APPS);
            String path = PathUtil.combine(rootDir, pluginName, fileName);
            FileUtil.createFile(path);
            _defaultAppSettings.put(pluginName, new WritableDefaultSettings(path));
        }
        return _defaultAppSettings.get(pluginName);
    }
    
    /**
     * 初始化终端配置
     * @param settings
     * @param version
     */
    public void initDeviceSettings(JSONArray settings, int version) {
        // Going through the getter means this call also creates the device file and its settings
        // object if they do not exist yet.
        _writeSettings(this.getDefaultDeviceSettings(), settings, version);
    }

    /**
     * 初始化平台配置
     * @param settings
     * @param version
     */
    public void initPlatformSettings(JSONArray settings, int version) {
        // Like initDeviceSettings, this creates the platform settings on demand before writing.
        _writeSettings(this.getDefaultPlatformSettings(), settings, version);
    }
    
    /**
     * 初始化应用配置
     * @param settings
     * @param pluginName
     * @param version
     */
    public void initAppSettings(JSONArray settings, String pluginName, int version) {
        // The getter returns null for an empty name, so this early return keeps _writeSettings
        // from receiving null settings.
        if (StringUtil.isNullOrEmpty(pluginName)) {
            return;
        }
        _writeSettings(this.getDefaultAppSettings(pluginName), settings, version);
    }
    
    /**
     * 写入默认配置
     * @param settings
     * @param jcfgs
     * @param version
     */
    private void _writeSettings(WritableDefaultSettings settings, JSONArray jcfgs, int version) {
        // A null array leaves the existing settings untouched, including the version, because the
        // reset is skipped too.
        if (jcfgs == null) {
            return;
        }
        // The reset runs before any entry is written, so the entries below are applied on top of
        // whatever state resetToDefault leaves.
        settings.resetToDefault();   // 恢复默认设置
        
        try {
            JSONObject jcfg = null;
            String key = null, value = null;
            // Elements that are not objects, or that have no "key", are skipped. A missing "value"
            // is written as null, and "locked" defaults to false. For example,
            // [{"key":"a","value":"1","locked":true}, 5, {"value":"x"}] writes and locks only "a".
            for (int i = 0, len = jcfgs.length(); i < len; i++) {
                jcfg = jcfgs.optJSONObject(i);
                if (jcfg == null) {
                    continue;
                }
                key = jcfg.optString("key", null);
                if (key == null) {
                    continue;
                }
                // 写入配置值
                value = jcfg.optString("value", null);
                settings.setValue(key, value);
                
                // 配置锁定
                boolean isLock = jcfg.optBoolean("locked");
                if (isLock) {
                    settings.lock(key);
                }
            }
            // 写入版本号
            settings.setValue("versionCode", String.valueOf(version));
            // Changes are committed only after every entry has been applied. Any exception rolls
            // back the whole batch with rejectChanges before it is rethrown to the caller.
            settings.acceptChanges();
        } catch (Exception e) {
            settings.rejectChanges();
            throw e;
        }
    }
}
