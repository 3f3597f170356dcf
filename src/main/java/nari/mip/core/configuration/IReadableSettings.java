/*
 * Read-only key lookup, with a fallback-value variant and per-key lock queries.
 */
package nari.mip.core.configuration;

public interface IReadableSettings {
	
	String getValue(String key);
	
	String getValue(String key, String defaultValue);
	
	boolean hasKey(String key);
	
	boolean isLocked(String key);
	
}
