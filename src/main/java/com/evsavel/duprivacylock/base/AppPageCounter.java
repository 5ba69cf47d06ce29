/*
 * Counts the launcher activities whose package is in the database's unlocked-hidden package list
 * and saves the total as "appPageCount" in the "homePageCount" preferences. It runs as a Runnable
 * over the Context given at construction.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.ResolveInfo;

import com.evsavel.duprivacylock.apps.AppDatabase;

import java.util.List;

/**
 * APP计数器。
 * 统计启动器中属于数据库所列包名的应用数，保存为应用分页计数。
 */
final class AppPageCounter implements Runnable {
    /** Context. */
    private Context context;

    /**
     * 构造函数。
     * @param context 当前Activity
     */
    AppPageCounter(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AppDatabase database = new AppDatabase(context);
        String[] packages = database.getUnlockedHiddenPackages();
        Intent mainIntent = new Intent(android.content.Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns one entry per launchable activity, so a package with two launcher
        // activities counts twice.
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(mainIntent, 0);
        int count = 0;
        for (ResolveInfo ri : list) {
            for (String appPck : packages) {
                if (ri.activityInfo.packageName.equals(appPck)) {
                    count++;
                    // Stopping at the first match means a package listed twice in the array still
                    // adds one per activity. For example, with packages {a, b} and launcher
                    // activities a/Main, a/Alt and c/Main, the count is 2.
                    break;
                }
            }
        }
        Editor edit = context.getSharedPreferences(
                "homePageCount", 0).edit();
        edit.putInt("appPageCount", count).apply();
    }
}
