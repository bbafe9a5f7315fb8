package com.alredor.library.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alredor.library.base.SuperApplication;

/**
 * Static access to the application's default shared preferences. Writes are applied in the
 * background, except {@link #putLongSync}, which commits before it returns.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SuperApplication.getAppContext());
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The stored text, or "" when none is stored. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The stored number, or 0 when none is stored. */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putLongSync(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    /** The stored number, or -1 when none is stored. */
    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
