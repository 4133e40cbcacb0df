/*
 * Typed read and write helpers over two private preference files: "config" for general values and
 * "menu_config" for menu strings. Each file is opened lazily and cached in a static field, so only
 * the first call's context is used. Writes go through apply(), which updates memory at once and
 * persists asynchronously.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

	/**
	 * Cached handle to "config", set by the first call to any method except the two menu methods.
	 */
	private static SharedPreferences preferences;

	/**
	 * Cached handle to "menu_config", used only by getMenuString and putMenuString.
	 */
	private static SharedPreferences menuPreferences;

	/**
	 * Returns def when the key is absent; SharedPreferences throws ClassCastException if the key
	 * holds another type, for example a value stored with putLong and read here.
	 */
	public static int getInt(Context context, String name, int def) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preferences.getInt(name, def);
	}

	public static long getLong(Context context, String name, long def) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preferences.getLong(name, def);
	}

	public static String getString(Context context, String name, String def) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preferences.getString(name, def);
	}

	public static boolean getBoolean(Context context, String name, boolean def) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return preferences.getBoolean(name, def);
	}

	public static String getMenuString(Context context, String name, String def) {
		if(menuPreferences == null)
			menuPreferences = context.getSharedPreferences("menu_config", Context.MODE_PRIVATE);
		return menuPreferences.getString(name, def);
	}

	/**
	 * Removing a key that is not present changes nothing.
	 */
	public static void remove(Context context, String name) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		preferences.edit().remove(name).apply();
	}

	public static void putInt(Context context, String name, int value) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		preferences.edit().putInt(name, value).apply();
	}

	public static void putLong(Context context, String name, long value) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		preferences.edit().putLong(name, value).apply();
	}

	public static void putString(Context context, String name, String value) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Storing null here removes the key, as SharedPreferences.Editor.putString does.
		preferences.edit().putString(name, value).apply();
	}

	public static void putBoolean(Context context, String name, boolean value) {
		if (preferences == null)
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		preferences.edit().putBoolean(name, value).apply();
	}

	public static void putMenuString(Context context, String name, String value) {
		if(menuPreferences == null)
			menuPreferences = context.getSharedPreferences("menu_config", Context.MODE_PRIVATE);
		menuPreferences.edit().putString(name, value).apply();
	}

}
