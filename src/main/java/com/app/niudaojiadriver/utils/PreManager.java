/*
 * Reads and writes the app's private preferences file: a login flag, raw strings, and any object
 * stored as Gson JSON under a caller's key.
 */
package com.app.niudaojiadriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Preferences of the app. Objects are kept as JSON.
 */
public class PreManager {

	private static final String NAME = "wl_driver";
	private static final String KEY_LOGIN = "is_login";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getIsLogin(Context context) {
		return prefs(context).getBoolean(KEY_LOGIN, false);
	}

	public static void saveLogin(Context context, boolean login) {
		// apply() updates the in-memory value at once and writes to disk in the background.
		prefs(context).edit().putBoolean(KEY_LOGIN, login).apply();
	}

	public static <T> T get(Context context, String key, Class<T> cls) {
		String json = prefs(context).getString(key, null);
		// Null when the key was never written.
		return json == null ? null : new Gson().fromJson(json, cls);
	}

	public static void put(Context context, String key, Object value) {
		prefs(context).edit().putString(key, new Gson().toJson(value)).apply();
	}

	public static String getString(Context context, String key) {
		// Reads the raw text, so a value saved with put comes back as JSON: put(key, "a") reads as
		// "\"a\"" here.
		return prefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

}
