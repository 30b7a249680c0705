/*
 * Reads and writes single values in a private SharedPreferences file. The typed getter is picked
 * from the default value's class, and the typed putter from the value's class.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；值的类型由默认值（读）或值本身（写）决定
 */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        // Any other default, including null, falls through to getString, so a non-String default
        // throws ClassCastException here.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply writes asynchronously and returns at once.
        editor.apply();
    }
}
