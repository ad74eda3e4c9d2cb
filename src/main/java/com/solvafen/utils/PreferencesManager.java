package com.solvafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that the editor writes and the wallpaper reads, in one SharedPreferences file.
 */
public class PreferencesManager {

    private final SharedPreferences pref;

    private PreferencesManager(Context context) {
        pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The context caches the SharedPreferences, so every instance works on the same settings.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public int getIntValue(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }
}
