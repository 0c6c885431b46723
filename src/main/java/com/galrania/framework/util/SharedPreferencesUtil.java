/*
 * Writes and reads single values in a named private SharedPreferences file. It picks the typed put
 * or get from the runtime class of the value being saved, or of the default being read.
 */
package com.galrania.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按值的类型存取
 */
public class SharedPreferencesUtil {

    private SharedPreferencesUtil() {
    }

    /**
     * 保存 String、Integer、Long、Float、Boolean；其它类型按 toString() 保存
     */
    public static void setSharedPreferencesData(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // Null removes the key, so a later getPersistData call returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Strings and any other object are stored as strings. For example, a Double 1.5 is
            // stored as "1.5" and must be read back with a String default.
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background,
        // giving no result.
        editor.apply();
    }

    /**
     * 按 defaultValue 的类型读取；没有保存过时返回 defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPersistData(Context context, String name, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The contains check comes first, so a missing key yields defaultValue itself, even when
        // it is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The stored type must match the default's type. For example, a key saved as Long and read
        // with Integer default 0 makes getInt throw ClassCastException.
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else {
            // Null, String and all other defaults read the value as a string.
            value = sp.getString(key, null);
        }
        return (T) value;
    }
}
