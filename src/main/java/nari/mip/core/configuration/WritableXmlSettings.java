/*
 * Adds editing to a settings file by staging changes per key in _newValues instead of touching the
 * loaded maps. Reads see staged values first; acceptChanges applies them to the maps and rewrites
 * the whole file, rejectChanges drops them, and resetToDefault deletes the file and clears all
 * state. Saved files use the same root/settings/add layout the parent parses.
 */
package nari.mip.core.configuration;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import nari.mip.core.exception.ConfigurationException;
import nari.mip.core.util.FileUtil;
import nari.mip.core.util.StringUtil;

import org.xmlpull.v1.XmlSerializer;

public class WritableXmlSettings extends ReadableXmlSettings implements
		IWritableSettings {
	private static final int OPERATION_TYPE_ADD = 1;
	
	private static final int OPERATION_TYPE_UPDATE = 2;
	
	private static final int OPERATION_TYPE_REMOVE = 3;
	
	/**
	 * Pending operations by key, at most one per key; a later call replaces or edits the earlier
	 * one.
	 */
	protected ConcurrentHashMap<String, SettingsOperation> _newValues = new ConcurrentHashMap<String, SettingsOperation>();
	
	public WritableXmlSettings(String filePath) {
		super(filePath);
	}
	
	public WritableXmlSettings(String filePath, String encoding) {
		super(filePath, encoding);
	}
	
	@Override
	public synchronized void setValue(String key, String value) {
		if (StringUtil.notNullOrEmpty(key)) {
			SettingsOperation operation = new SettingsOperation(this);
			
			// For a key that is not stored, a null value just cancels any pending add and stages
			// nothing; for a stored key the operation becomes REMOVE.
			if (value == null) {
				if (!_settings.containsKey(key)) {
					_newValues.remove(key);
					return;
				} else {
					operation.operationType = OPERATION_TYPE_REMOVE;
				}
			}
			
			operation.value = value;
			
			// The lock flag comes from the committed lock map, not from any pending operation, so
			// the stored lock state carries over.
			operation.locked = _locks.containsKey(key);
			// The comparison is against the stored value, not a pending one: with stored a=1,
			// setValue("a","2") stages UPDATE, and setValue("b","x") stages ADD.
			if (_settings.containsKey(key)) {
				String origValue = _settings.get(key);
				if (value == null) {
					// a null value marks the key for removal
					_newValues.put(key, operation);
				} else if (origValue == null || !value.equals(origValue)) {
					operation.operationType = OPERATION_TYPE_UPDATE;
					
					_newValues.put(key, operation);
				} else {
					// 恢复为原值，撤销待保存的修改
					_newValues.remove(key);
				}
			} else {
				operation.operationType = OPERATION_TYPE_ADD;
				
				_newValues.put(key, operation);
			}
		}
	}
	
	@Override
	public boolean hasChanged() {
		return !_newValues.isEmpty();
	}
	
	@Override
	public synchronized String getValue(String key) {
		String value = null;
		
		if (StringUtil.notNullOrEmpty(key)) {
			// A pending REMOVE hides the stored value and yields null; an empty or null key also
			// yields null.
			if (_newValues.containsKey(key)) {
				SettingsOperation operation = _newValues.get(key);
				
				if (operation.operationType != OPERATION_TYPE_REMOVE) {
					value = operation.value;
				}
			} else {
				value = _settings.get(key);
			}
		}
		return value;
	}
	
	@Override
	public synchronized void acceptChanges() {
		// Applies the pending operations to the maps first, then writes every stored key, so the
		// file mirrors the whole map rather than just the changes.
		if (hasChanged()) {
			SettingsOperation o = null;
			
			for (String key : _newValues.keySet()) {
				o = _newValues.get(key);
				
				switch (o.operationType) {
				case OPERATION_TYPE_REMOVE:
					_settings.remove(key);
					_locks.remove(key);
					break;
				
				case OPERATION_TYPE_ADD:
				case OPERATION_TYPE_UPDATE:
				default:
					_settings.put(key, o.value);
					
					if (o.locked) {
						_locks.put(key, "true");
					} else {
						_locks.remove(key);
					}
					break;
				}
			}
			
			FileOutputStream fos = null;
			try {
				try {
					fos = new FileOutputStream(FileUtil.createFile(_filePath));
				} catch (FileNotFoundException e) {
					throw new ConfigurationException("配置文件“" + _filePath + "”未找到。");
				}
				
				try {
					XmlSerializer serializer = Xml.newSerializer();
					serializer.setOutput(fos, _encoding);
					
					serializer.startTag(null, "root");
					serializer.startTag(null, "settings");
					
					for (String key : _settings.keySet()) {
						serializer.startTag(null, "add");
						
						serializer.attribute(null, "key", key);
						serializer.attribute(null, "value", _settings.get(key));
						
						// The locked attribute is written only for locked keys, which the parser
						// reads back as locked.
						if (_locks.containsKey(key)) {
							serializer.attribute(null, "locked", "true");
						}
						
						serializer.endTag(null, "add");
					}
					
					serializer.endTag(null, "settings");
					serializer.endTag(null, "root");
					
					serializer.endDocument();
					
				} catch (FileNotFoundException e) {
					throw new ConfigurationException("配置文件“" + _filePath + "”未找到。");
				} catch (Exception e) {
					throw new ConfigurationException("保存配置到文件“" + _filePath
							+ "”时发生错误，" + "请参考: " + e.getMessage(), e);
				}
			} catch (ConfigurationException e) {
				throw e;
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						throw new ConfigurationException("关闭配置文件“" + _filePath
								+ "”时发生错误，" + "请参考: " + e.getMessage(), e);
					}
				}
			}
			// Pending operations are cleared only after the file has been written and closed.
			_newValues.clear();
		}
	}
	
	@Override
	public void rejectChanges() {
		_newValues.clear();
	}
	
	@Override
	public void resetToDefault() {
		try {
			// A new instance built for this path afterwards starts empty, because _init skips a
			// missing file.
			FileUtil.delete(_filePath);
		} catch (Exception e) {
			throw new ConfigurationException("重置当前配置为默认值时发生错误，请参考: "
					+ e.getMessage(), e);
		}
		
		_settings.clear();
		_locks.clear();
		_newValues.clear();
	}
	
	@Override
	public void remove(String key) {
		// Stages REMOVE without checking that the key exists, so hasChanged turns true and
		// acceptChanges rewrites the file even for an unknown key.
		if (StringUtil.notNullOrEmpty(key)) {
			SettingsOperation operation = new SettingsOperation(this);
			operation.operationType = OPERATION_TYPE_REMOVE;
			_newValues.put(key, operation);
		}
	}
	
	@Override
	public void lock(String key) {
		_toggleLock(key, true);
	}
	
	@Override
	public void unlock(String key) {
		_toggleLock(key, false);
	}
	
	private void _toggleLock(String key, boolean lock) {
		if (StringUtil.notNullOrEmpty(key)) {
			SettingsOperation operation;
			
			// A pending operation just gets its lock flag changed, unless it is a removal, in
			// which case this throws.
			if ((operation = _newValues.get(key)) != null) {
				if (operation.operationType == OPERATION_TYPE_REMOVE) {
					throw new ConfigurationException("指定的键“" + key + "”不存在。");
				} else {
					operation.locked = lock;
				}
			} else {
				if (_settings.containsKey(key)) {
					// Compares the requested and current lock states as strings, and stages
					// nothing if they match. For example, with unlocked a=1, lock("a") stages
					// UPDATE with value 1 and locked set to true.
					if (StringUtil.isEqual(Boolean.toString(lock),
							Boolean.toString(_locks.containsKey(key)))) {
					} else {
						operation = new SettingsOperation(this);
						operation.value = _settings.get(key);
						operation.operationType = OPERATION_TYPE_UPDATE;
						operation.locked = lock;
						_newValues.put(key, operation);
					}
				} else {
					throw new ConfigurationException("指定的键“" + key + "”不存在。");
				}
			}
		}
	}
}
