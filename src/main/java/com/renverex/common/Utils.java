/*
 * Static helpers over Context: file existence and deletion, string resources, and string
 * preferences kept either in the app's default shared preferences or in a named private file.
 */
package com.renverex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

public class Utils {

	public static boolean fileExists(File file) {
		return file.exists();
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * name is the preferences file; null means the app's default shared preferences. An unset key
	 * reads as null.
	 */
	public static String getPreference(Context context, String key, String name) {
		return preferences(context, name).getString(key, null);
	}

	public static void setPreference(Context context, String key, String value, String name) {
		// commit writes to disk before it returns, but its success flag is not read; a null value
		// removes the key.
		preferences(context, name).edit().putString(key, value).commit();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	private static SharedPreferences preferences(Context context, String name) {
		if (name == null) {
			return PreferenceManager.getDefaultSharedPreferences(context);
		}
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
