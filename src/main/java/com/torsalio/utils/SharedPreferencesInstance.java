package com.torsalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide holder of the app's one preferences file. initialize must run first, as
 * MyApplication does. Every put is committed at once, so progress survives a restart.
 */
public class SharedPreferencesInstance {

	private SharedPreferences sharedPreferences;

	public static SharedPreferencesInstance getInstance() {
		return SharedPreferencesInstanceHolder.INSTANCE;
	}

	private static class SharedPreferencesInstanceHolder {

		public static final SharedPreferencesInstance INSTANCE = new SharedPreferencesInstance();
	}

	private SharedPreferencesInstance() {
	}

	public void initialize(Context c) {
		sharedPreferences = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public int getInt(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return sharedPreferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		sharedPreferences.edit().putLong(key, value).commit();
	}
}
