/*
 * Adds editing to readable settings: change tracking, accept or reject, reset, and per-key
 * locking.
 */
package nari.mip.core.configuration;

public interface IWritableSettings extends IReadableSettings {
	
	void setValue(String key, String value);
	
	void remove(String key);
	
	boolean hasChanged();
	
	void acceptChanges();
	
	void rejectChanges();
	
	void resetToDefault();
	
	void lock(String key);
	
	void unlock(String key);
	
}
