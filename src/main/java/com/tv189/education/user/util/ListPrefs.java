/*
 * Stores lists of strings as JSON strings in a named SharedPreferences file, one key per list.
 */
package com.tv189.education.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ListPrefs {
    public SharedPreferences preferences;
    /**
     * Static, so it belongs to the most recently constructed instance. clearEditor clears that
     * file; putList writes to its own instance's file.
     */
    public static Editor editor;

    public ListPrefs(Context context, String pref_name) {
        preferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void clearEditor() {
        if (null != editor) {
            editor.clear();
            editor.commit();
        }
    }


    /**
     * Returns a new empty list when the key is absent. Otherwise Gson rebuilds a raw List from the
     * stored JSON, and elements stored as strings come back as strings.
     */
    public List<String> getList(String key) {
        List<String> list = new ArrayList<String>();
        String json = preferences.getString(key, null);
        if (null != json) {
            Gson gson = new Gson();
            return gson.fromJson(json, List.class);
        }
        return list;
    }

    public void putList(String key, List<String> values) {
        // Null or empty lists are not written, so any value already under the key stays in place
        // rather than being cleared; writes are committed synchronously.
        if(values != null && values.size() >0) {
            Gson gson = new Gson();
            String json = gson.toJson(values);
            preferences.edit().putString(key, json).commit();
        }
    }
}
