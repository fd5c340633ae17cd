/*
 * Reads and writes strings and booleans in one private preference file, "mc_prefs", which is
 * fetched again on each call.
 */
package com.valrarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ui screens' preferences (uid, registrationid, latitude, longitude, my.location, message...).
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mc_prefs", Context.MODE_PRIVATE);
	}

	/** null when absent */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored by the time this returns.
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void clear(Context context) {
		// Removes every key in the file, not just one.
		prefs(context).edit().clear().commit();
	}
}
