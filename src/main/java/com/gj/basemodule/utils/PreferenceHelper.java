/*
 * Wraps private-mode SharedPreferences for string values, with "cfg" as the store behind the cfg
 * shortcuts. Single writes go through putValue into putValues. putValues applies every entry
 * through one editor and commits once. Reads return null, or the caller's default, when the key is
 * absent.
 */
package com.gj.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceHelper {

	public static void putCfgValue(Context ctx, String key, String val) {
		putValue(ctx, "cfg", key, val);
	}

	public static void putValue(Context ctx, String sharedName, String key, String val) {
		Map<String, String> taskData = new HashMap<>();
		taskData.put(key, val);
		putValues(ctx, sharedName, taskData);
	}
	
	public static void putValues(Context ctx, String sharedName, Map<String, String> tuple) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
		for(String key : tuple.keySet()) {
			String val = tuple.get(key);
			// A null value removes the key, so putValue(ctx, name, key, null) deletes it.
			if(val != null) {
				editor.putString(key, val);
			}else {
				editor.remove(key);
			}
		}
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}
	
	public static String getCfgValue(Context ctx, String key) {
		return getValue(ctx, "cfg", key);
	}
	
	public static String getValue(Context ctx,String sharedName, String key) {
		return ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static String getValueOrDefault(Context ctx, String sharedName, String key, String d) {
		return ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getString(key, d);
	}
	
	public static Map<String, ?> getAllValues(Context ctx, String sharedName) {
		return ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getAll();
	}
	
	public static void clearValues(Context ctx, String sharedName) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
