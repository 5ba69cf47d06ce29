/*
 * Stores app-lock settings in one private SharedPreferences file through a process-wide singleton.
 * init must run once, with any Context, before getInstance is called; calling either out of that
 * order throws. Locked packages are kept as one comma-separated string, each other value has its
 * own key, and reset blanks several of them.
 */
package com.daldato.applock.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 持久化所有系统数据
 */
public final class AppLockPrefs {

    private static AppLockPrefs instance;
    private final Context context;

    private SharedPreferences prefs;

    private AppLockPrefs(Context context) {
        this.context = context;
        this.prefs = getPrefs();
    }

    public static AppLockPrefs init(Context context) {
        if (instance != null) {
            throw new RuntimeException("AppLockSharePrefernces has already been initialized");
        }

        // Keeping the application context means the long-lived singleton never holds on to a
        // shorter-lived Context passed in by the caller.
        instance = new AppLockPrefs(context.getApplicationContext());
        return instance;
    }

    public static AppLockPrefs getInstance() {
        if (instance == null) {
            throw new RuntimeException("AppLockSharePrefernces not initialized");
        }

        return instance;
    }

    /**
     * Opens the file lazily. The constructor's call already fills prefs, so every later call just
     * returns the same object.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_lock_global_config", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public final Set<String> getLockedPackages() {
        String string = getPrefs().getString("locked_pkgs", null);
        Set<String> result = new HashSet<>();
        if (!TextUtils.isEmpty(string)) {
            // String.split drops trailing empty pieces, so "a,b," yields {a, b}. Repeated names
            // collapse in the HashSet, and a missing or empty value gives an empty set.
            String[] strings = string.split(",");
            if (strings != null) {
                for (String pkg : strings) {
                    result.add(pkg);
                }
            }
        }
        return result;
    }

    public final void setInitPackage(String packageName) {
        getPrefs().edit().putString("init_pkg", packageName).apply();
    }

    public final String getInitPackage() {
        return getPrefs().getString("init_pkg", null);
    }

    public final void reset() {
        setInitPackage(null);
        Collection<String> sets = null;
        SharedPreferences.Editor edit = getPrefs().edit();
        String pks = null;
        if (sets != null) {
            StringBuilder sb = new StringBuilder();
            for (String pk : sets) {
                sb.append(pk).append(",");
            }
            pks = sb.toString();
        }
        // sets is null at this point, so the loop is skipped and locked_pkgs is written as null,
        // which SharedPreferences treats as removing the key.
        edit.putString("locked_pkgs", pks).apply();
        // Each remaining key is written through its own editor with an asynchronous apply.
        getPrefs().edit().putString("pass_word", null).apply();
        getPrefs().edit().putLong("ad_close_t", 0).apply();
        getPrefs().edit().putLong("enable_t", 0).apply();
    }

    public final void setLastPullTime(long lastPullTime) {
        getPrefs().edit().putLong("last_pull_time", lastPullTime).apply();
    }

    /**
     * Returns 0 when no pull was ever recorded, so the scheduler then posts its first pull with no
     * delay.
     */
    public final long getLastPullTime() {
        return getPrefs().getLong("last_pull_time", 0L);
    }
}
