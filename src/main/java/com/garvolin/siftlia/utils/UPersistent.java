/*
 * Stores and reads single values in the application's default SharedPreferences. Each setter opens
 * an editor, writes or removes one key and commits right away, returning whether the write reached
 * storage. Each getter reads from the same preference file, using a fixed or a supplied default.
 */
package com.garvolin.siftlia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UPersistent {
	
	private static SharedPreferences obtainSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	
	/**
	 * commit blocks the calling thread until the preference file is written, and returns false if
	 * the write fails.
	 */
	public static boolean removeKeyValuePair(Context context, String key) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(key);
		
		return editor.commit();
	}

	/**
	 * In all setters the value comes before the key, the reverse of the getters' argument order.
	 */
	public static boolean setString(Context context, String pValue, String pKey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(pKey, pValue);
		
		return editor.commit();
	}
		
	public static boolean setBoolean(Context context, boolean pValue, String pKey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(pKey, pValue);
		
		return editor.commit();
	}
	
	public static boolean setInt(Context context, int pValue, String pKey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(pKey, pValue);
		
		return editor.commit();
	}
	
	public static boolean setLong(Context context, long pValue, String pKey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(pKey, pValue);
		
		return editor.commit();
	}
	
	public static boolean setFloat(Context context, float pValue, String pKey) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putFloat(pKey, pValue);
		
		return editor.commit();
	}
	
	/**
	 * The getters without a default fall back to fixed values: false here, -1 for int, float and
	 * long, and null for String, so a missing key cannot be told apart from a stored -1.
	 */
	public static boolean getBoolean(Context context, String pKey) {
		return obtainSharedPreferences(context).getBoolean(pKey, false);
	}

	
	public static boolean getBoolean(Context context, String pKey, boolean defaultValue) {
		return obtainSharedPreferences(context).getBoolean(pKey, defaultValue);
	}
	
	/**
	 * Reading a key stored with a different type, e.g. setString then getInt, throws
	 * ClassCastException from SharedPreferences.
	 */
	public static int getInt(Context context, String pKey) {
		return obtainSharedPreferences(context).getInt(pKey, -1);
	}
	
	public static int getInt(Context context, String pKey, int defaultValue) {
		return obtainSharedPreferences(context).getInt(pKey, defaultValue);
	}
	
	public static float getFloat(Context context, String pKey) {
		return obtainSharedPreferences(context).getFloat(pKey, -1);
	}
	
	public static float getFloat(Context context, String pKey, float defaultValue) {
		return obtainSharedPreferences(context).getFloat(pKey, defaultValue);
	}
	
	public static long getLong(Context context, String pKey) {
		return obtainSharedPreferences(context).getLong(pKey, -1);
	}
	
	public static long getLong(Context context, String pKey, long defaultValue) {
		return obtainSharedPreferences(context).getLong(pKey, defaultValue);
	}
	
	public static String getString(Context context, String pKey) {
		return obtainSharedPreferences(context).getString(pKey, null);
	}
	
	public static String getString(Context context, String pKey, String defaultValue) {
		return obtainSharedPreferences(context).getString(pKey, defaultValue);
	}
}
