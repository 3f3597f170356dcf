/*
 * Thin wrappers over SharedPreferences, where name picks a private preferences file and key picks
 * an entry. Each write opens its own editor, commits synchronously and returns commit's success
 * flag. Each read has an overload without a default that falls back to -1 for numbers, null for
 * strings and false for booleans. So a stored -1 or false cannot be told apart from a missing key.
 * Reading a key with the wrong type getter, such as getInt on a key written by putString, throws
 * ClassCastException.
 */
package nari.mip.core.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	/**
	 * Removes every key in the named file, not just those written through this class.
	 */
	public static boolean clearPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Application.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * A key that is absent is not an error; commit still reports whether the write succeeded.
	 */
	public static boolean removePreferences(Context context, String name, String key) {
		return context.getSharedPreferences(name, Application.MODE_PRIVATE).edit().remove(key).commit();
	}

	/**
	 * commit writes to disk before returning, so calling this on the UI thread blocks it for the
	 * duration of the write.
	 */
	public static boolean putString(Context context, String name, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Application.MODE_PRIVATE).edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * A missing key returns null, so callers must handle null.
	 */
	public static String getString(Context context, String name, String key) {
		return getString(context, name, key, null);
	}

	public static String getString(Context context, String name, String key, String defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Application.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}

	public static boolean putInt(Context context, String name, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Application.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * Returns -1 when the key is missing.
	 */
	public static int getInt(Context context, String name, String key) {
		return getInt(context, name, key, -1);
	}

	public static int getInt(Context context, String name, String key, int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Application.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	public static boolean putLong(Context context, String name, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Application.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	/**
	 * Returns -1L when the key is missing.
	 */
	public static long getLong(Context context, String name, String key) {
		return getLong(context, name, key, -1L);
	}

	public static long getLong(Context context, String name, String key, long defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Application.MODE_PRIVATE);
		return preferences.getLong(key, defaultValue);
	}

	public static boolean putFloat(Context context, String name, String key, float value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Application.MODE_PRIVATE).edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	/**
	 * Returns -1f when the key is missing.
	 */
	public static float getFloat(Context context, String name, String key) {
		return getFloat(context, name, key, -1f);
	}

	public static float getFloat(Context context, String name, String key, float defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Application.MODE_PRIVATE);
		return preferences.getFloat(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String name, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Application.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * Returns false when the key is missing, the same as a stored false.
	 */
	public static boolean getBoolean(Context context, String name, String key) {
		return getBoolean(context, name, key, false);
	}

	public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(name, Application.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}

}
