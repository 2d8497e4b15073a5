package com.galrolor.peepapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: one value a key in the SharedPreferences file that SettingFragment's
 * logout clears, read back with the type it was stored with; a key never stored reads as false, 0 or null.
 */
public final class Preferences {

	private Preferences() {
	}

	private static SharedPreferences get(Context context) {
		// Every key shares this one private file; a different name here would read none of the
		// stored settings.
		return context.getSharedPreferences("com.withplay.comet", Context.MODE_PRIVATE);
	}

	/**
	 * apply() writes to disk in the background and returns at once; a read right after already
	 * sees the new value.
	 */
	public static void putBoolean(String key, boolean value, Context context) {
		get(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Reading a key with a type other than the one it was stored with throws ClassCastException.
	 */
	public static boolean getBoolean(String key, Context context) {
		return get(context).getBoolean(key, false);
	}

	public static void putInt(String key, int value, Context context) {
		get(context).edit().putInt(key, value).apply();
	}

	public static int getInt(String key, Context context) {
		return get(context).getInt(key, 0);
	}

	public static void putLong(String key, long value, Context context) {
		get(context).edit().putLong(key, value).apply();
	}

	public static long getLong(String key, Context context) {
		return get(context).getLong(key, 0);
	}

	public static void putString(String key, String value, Context context) {
		get(context).edit().putString(key, value).apply();
	}

	public static String getString(String key, Context context) {
		return get(context).getString(key, null);
	}

	public static void remove(String key, Context context) {
		get(context).edit().remove(key).apply();
	}
}
