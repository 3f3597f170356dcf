/*
 * Platform-level default settings backed by an XML file. It adds no behaviour of its own, and
 * resetToDefault just delegates to the base class.
 */
package nari.mip.core.configuration.base;

/**
 * 平台默认配置
 *
 */
public class WritableDefaultPlatformSettings extends WritableDefaultSettings {
    public WritableDefaultPlatformSettings(String path) {
        super(path);
    }
    
    public WritableDefaultPlatformSettings(String path, String name) {
        super(path, name);
    }
    
    @Override
    public void resetToDefault() {
        super.resetToDefault();
    }
}
