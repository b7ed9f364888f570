/*
 * Reads and writes simple values in the private SP_SETTING preferences file through one static
 * SharedPreferences. That object is cached from the first Context passed to a getter or to
 * putValue.
 */
package com.tv189.education.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

/**
 * 本地标识的工具类
 */
public class PrefsUtils {

    /**
     * Filled by whichever of getString, getBoolean or putValue runs first; clearAll opens the file
     * by name instead of using this field.
     */
    private static SharedPreferences preferences;

    public static String getString(Context context, String key, String defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SP_SETTING", Context.MODE_PRIVATE);
        }
        return preferences.getString(key, defValue);
    }

    /**
     * Clears every key in SP_SETTING, not only the ones written through this class, and returns
     * the commit result.
     */
    public static boolean clearAll(Context context){
        Editor editor = context.getSharedPreferences("SP_SETTING", Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Commits synchronously and returns the commit result. Only String, Boolean, Float, Integer
     * and Long are stored. Any other value, including null, a Set or a Double, writes nothing and
     * returns false.
     */
    public static boolean putValue(Context context, String key, Object value) {
        boolean result = false;
        if (preferences == null) {
            preferences = context.getSharedPreferences("SP_SETTING", Context.MODE_PRIVATE);
        }
        Editor editor = preferences.edit();
        if (value instanceof String) {
            result = editor.putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            result = editor.putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            result = editor.putFloat(key, (Float) value).commit();
        } else if (value instanceof Integer) {
            result = editor.putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            result = editor.putLong(key, (Long) value).commit();
        } else if (value instanceof Set<?>) {
            new IllegalArgumentException("Value can not be Set object!");
        }
        return result;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SP_SETTING", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, defValue);
    }
}
