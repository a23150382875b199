/*
 * Reads and writes single values in named SharedPreferences files. put picks the typed setter from
 * the runtime type of the value, and each getter reads back one type with a fixed default, so
 * getDouble and isUserFlagSet are thin layers over getFloat and getBoolean.
 */
package com.beldevio.yh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名和键保存的简单配置（SharedPreferences）。未保存过的布尔值为true，字符串为""，数字为0
 */
public class MyConfig {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Float, Double (as float), Integer or Long under the key.
     */
    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        // Types are checked in this order; a Short, a Character or any other object falls through
        // to String.valueOf, and null is stored as a null string.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float || value instanceof Double) {
            // Doubles lose precision here: 0.1 comes back from getDouble as about 0.10000000149.
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    public static void putValue(Context context, String fileName, String key, Object value) {
        put(context, fileName, key, value);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        put(context, fileName, key, value);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        put(context, fileName, key, value);
    }

    public static String getString(Context context, String fileName, String key) {
        // A key that put stored as another type makes this throw ClassCastException.
        return prefs(context, fileName).getString(key, "");
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return prefs(context, fileName).getBoolean(key, true);
    }

    public static float getFloat(Context context, String fileName, String key) {
        return prefs(context, fileName).getFloat(key, 0f);
    }

    /**
     * Reads a value stored as a float by put.
     */
    public static double getDouble(Context context, String fileName, String key) {
        return getFloat(context, fileName, key);
    }

    /**
     * @return the user's flag (in the file named by the user's mobile), true until set to false
     */
    public static boolean isUserFlagSet(Context context, String mobile, String flag) {
        return getBoolean(context, mobile, flag);
    }
}
