/*
 * Loads a flat key/value settings file written as XML into in-memory maps once, at construction,
 * and answers lookups and lock queries from those maps. Each add element supplies a key and a
 * value, given either as a value attribute or as the element's text, and may be marked locked.
 * Subclasses reuse the path, encoding and maps to stage and save changes.
 */
package nari.mip.core.configuration;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import nari.mip.core.exception.ConfigurationException;
import nari.mip.core.util.FileUtil;
import nari.mip.core.util.StringUtil;

import org.xmlpull.v1.XmlPullParser;

public class ReadableXmlSettings extends ReadableSettingsAbstract implements
		IReadableSettings {
	protected String _filePath = null;
	
	protected String _encoding = null;
	
	protected ConcurrentHashMap<String, String> _settings = new ConcurrentHashMap<String, String>();
	
	/**
	 * Only the key set matters here, since a key is locked exactly when it is present; the stored
	 * string is never read.
	 */
	protected ConcurrentHashMap<String, String> _locks = new ConcurrentHashMap<String, String>();
	
	public ReadableXmlSettings(String filePath) {
		this(filePath, "UTF-8");
	}
	
	public ReadableXmlSettings(String filePath, String encoding) {
		_filePath = filePath;
		_encoding = encoding;
		
		_init();
	}
	
	@Override
	public String getValue(String key) {
		return _settings.get(key);
	}
	
	@Override
	public boolean hasKey(String key) {
		return _settings.containsKey(key);
	}
	
	@Override
	public boolean isLocked(String key) {
		return _locks.containsKey(key);
	}
	
	private synchronized void _init() {
		// A missing or empty file is not an error and leaves both maps empty; any failure to open
		// or parse is rethrown as ConfigurationException.
		if (FileUtil.exists(_filePath) && !FileUtil.isEmpty(_filePath)) {
			FileInputStream fin = null;
			
			try {
				
				fin = new FileInputStream(_filePath);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(fin, _encoding);
				
				_parseSettings(parser);
			} catch (Exception e) {
				
				throw new ConfigurationException("配置文件 “" + _filePath
						+ "”加载失败。" + "请参考: " + e.getMessage(), e);
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						throw new ConfigurationException("配置文件 “" + _filePath
								+ "”关闭失败。" + "请参考: " + e.getMessage(), e);
					}
				}
			}
		}
	}
	
	private void _parseSettings(XmlPullParser parser) {
		try {
			int eventType = parser.getEventType();
			
			String currentKey = null;
			String value = null;
			boolean isLocked = false;
			boolean isValueRead = false;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				
				case XmlPullParser.START_TAG:
					String currentName = parser.getName();
					
					if (currentName.equals("add")) {
						currentKey = parser.getAttributeValue(null, "key");				
						// This flag only notes that the attribute exists; the key is recorded as
						// locked just when StringUtil.isEqual matches the attribute's value
						// against "true".
						isLocked = parser.getAttributeValue(null, "locked") != null;
						
						String currentValue = parser.getAttributeValue(null, "value");
						
						if (currentKey != null) {
	
							// When the value attribute is present it wins, and isValueRead makes
							// the element's text be ignored, so <add key="a" value="1">2</add>
							// stores a=1.
							if (currentValue != null) {
								
								isValueRead = true;
								_settings.put(currentKey, currentValue);
							}
							
							if (isLocked) {
								if (StringUtil.isEqual(parser.getAttributeValue(null,
										"locked"), "true", true)) {
									_locks.put(currentKey, "true");
								}
							}
						}
					}
					break;
				
				case XmlPullParser.TEXT:
					// Text is stored only inside an add element that has a key and no value
					// attribute.
					if (currentKey == null || isValueRead) {
						break;
					} else {
						String currentValue = parser.getText();
	
						_settings.put(currentKey, currentValue);
						
						break;
					}
				case XmlPullParser.END_TAG:
					// Any end tag clears the per-element state, so text after it is not assigned
					// to the previous key.
					currentKey = null;
					value = null;
					isLocked = false;
					isValueRead = false;
					break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e) {
			throw new ConfigurationException("解析配置文件“" + _filePath
					+ "”时发生错误，" + "请参考: " + e.getMessage(), e);
		}
	}
	
}
