/*
 * Reads and writes boolean flags in the preferences file named after the app's package, reached
 * through the application context. Each call looks the file up again and each write commits at
 * once. A missing key reads as false unless a default is given.
 */
package com.dordario.strings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordario.flicktenniscollegewars.ApplicationHooks;

/**
 * Flags kept in the app's preferences across launches.
 */
public class SharedPreferencesHelper {

	private static SharedPreferences getPreferences() {
		Context context = ApplicationHooks.getContext();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static void setBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}
}
