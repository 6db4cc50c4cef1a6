/*
 * Thin wrapper over one SharedPreferences file. The constructor opens the file named by
 * Config.PREFERENCE_NAME, so that name must be set before the first helper is made. Each getter
 * returns the given default for a missing key, and each put commits at once.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.trinea.android.common.configure.Config;

/**
 * Reads and writes the SharedPreferences named by Config.PREFERENCE_NAME.
 */
public class PreferenceHelper {

    private final SharedPreferences settings;

    public PreferenceHelper(Context context) {
        settings = context.getSharedPreferences(Config.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    /**
     * If a key holds a value of another type, SharedPreferences throws ClassCastException instead
     * of returning the default.
     */
    public int getInt(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        settings.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        settings.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).commit();
    }
}
