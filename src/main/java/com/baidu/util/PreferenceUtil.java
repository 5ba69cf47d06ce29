/*
 * Static wrapper around one SharedPreferences file, whose name comes from LauncherPrefs when the
 * class loads. The file is opened lazily from the application context in multi-process mode and
 * then reused. The put methods write with apply, which updates memory at once and persists in the
 * background. The commit methods write synchronously and return whether the write succeeded. The
 * get*2 readers default to null, -1, -1L or false.
 */
package com.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherPrefs;

public final class PreferenceUtil {

    private static String prefsName = LauncherPrefs.getPrefsName();
    /**
     * Opened on first use by getPrefs and shared by every later read and write.
     */
    private static SharedPreferences prefs;

    /**
     * Each call returns a fresh editor, so every put or commit here writes one key on its own.
     */
    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            Context context = LauncherApplication.getAppContext();
            prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean commitString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString2(String key) {
        return getStringWithDefault(key, null);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean commitInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * -1 doubles as the missing-key value, so a stored -1 cannot be told apart from an absent key;
     * getLong2 has the same trait.
     */
    public static int getInt2(String key) {
        return getIntWithDefault(key, -1);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public static boolean commitLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong2(String key) {
        return getLongWithDefault(key, -1L);
    }

    public static long getLongWithDefault(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * Blocks the calling thread until the write finishes, unlike putBoolean.
     */
    public static boolean commitBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean2(String key) {
        return getBooleanWithDefault(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }
}
