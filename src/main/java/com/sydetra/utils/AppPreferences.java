package com.sydetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app, kept in the SharedPreferences file named by the caller. Unset keys
 * read "" for strings, 0 for ints and false for booleans.
 */
public class AppPreferences {

    private SharedPreferences sharedPreferences;

    public AppPreferences(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void SaveData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void SaveIntData(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getIntData(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void SaveDataBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getDataBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }
}
