/*
 * Reads and writes single values in the app's default SharedPreferences, with one static getter
 * and one setter per value type plus a remove. Each call looks up the store through the
 * application context. Each write is applied with apply(), so a read right after it in the same
 * process sees the new value even if the disk copy is still being written.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 简单配置信息的 SharedPreferences 存储（键见 com.galrania.common.PreferencesType）
 */
public class PreferenceUtil {

    /**
     * Passing the application context means every caller reaches the same default store, whatever
     * Activity or other context it was given.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * Writes a long under the key; getLong reads it back.
     */
    public static void save(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
