package com.hw.sixread.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values go to one preference file named by prefsName, in private mode.
 */
public class SharedPrefs {

	/**
	 * Public and not final: changing it at runtime sends every later read and write to a different
	 * file.
	 */
	public static String prefsName = "SIXREAD";

	/**
	 * 保存String类型的值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static boolean putString(Context context, String key, String value) {
		// Passing a null value to SharedPreferences putString removes the key.
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(key, value);
		// commit() writes to disk on the calling thread and returns false if the write failed.
		return edit.commit();
	}

	/**
	 * 读取String的值，如果不存在，返回null
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getString(Context context, String key) {
		return getString(context, key,null);
	}

	/**
	 * 读取String的值，如果不存在，则返回指定的默认值
	 * 
	 * @param context
	 * @param key
	 * @param dvalue
	 * @return
	 */
	public static String getString(Context context, String key, String dvalue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getString(key, dvalue);
	}

	/**
	 * 保存int类型的值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt(key, value);
		return edit.commit();
	}

	/**
	 * 读取int的值，如果不存在，返回-1
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getInt(Context context, String key) {
		// A stored -1 cannot be told apart from a missing key.
		return getInt(context, key, -1);
	}

	/**
	 * 读取int的值，如果不存在，则返回指定的默认值
	 * 
	 * @param context
	 * @param key
	 * @param dvalue
	 * @return
	 */
	public static int getInt(Context context, String key, int dvalue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Reading a key that was stored with another type throws ClassCastException.
		return settings.getInt(key, dvalue);
	}

	/**
	 * 保存boolean类型的值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(key, value);
		return edit.commit();
	}

	/**
	 * 读取boolean的值，如果不存在，返回false
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	/**
	 * 读取boolean的值，如果不存在，则返回指定的默认值
	 * 
	 * @param context
	 * @param key
	 * @param dvalue
	 * @return
	 */
	public static boolean getBoolean(Context context, String key, boolean dvalue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getBoolean(key, dvalue);
	}

}
