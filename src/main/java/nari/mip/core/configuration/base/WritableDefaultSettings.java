/*
 * Writable XML-backed settings used for device and per-plugin defaults. Both constructors pass the
 * path, and optionally a name, straight to WritableXmlSettings.
 */
package nari.mip.core.configuration.base;

import nari.mip.core.configuration.WritableXmlSettings;

/**
 * 应用默认配置基类
 *
 */
public class WritableDefaultSettings extends WritableXmlSettings
{
    public WritableDefaultSettings(String path) {
        super(path);
    }

    public WritableDefaultSettings(String path, String name) {
        super(path, name);
    }
}
