/*
 * Runs off the main thread. It builds the app data through the activity's loader, then appends
 * each recommended app except this app to the activity's list, counts it in the static
 * selectedCount, and signals the handler.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.receiver.AppRecord;

/**
 * Loads the recommended apps for the first choice (LoadingActivity) on a worker thread, checks
 * them all, then posts message 17.
 */
final class LoadAppsTask implements Runnable {
    private final LoadingActivity activity;

    LoadAppsTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The config is loaded before the database is set up, and both happen before the
        // recommended apps are read.
        activity.appLoader.loadRecommendConfig();
        activity.appLoader.initAppDatabase();
        String ownPackage = BasePreferences.getAppPackage(activity.getApplicationContext());
        for (AppRecord record : activity.appLoader.getRecommendedApps()) {
            // This app's own package is skipped, compared ignoring case.
            if (!record.packageName.equalsIgnoreCase(ownPackage)) {
                // Status 0 is the value PackageListAdapter shows as checked.
                record.status = 0;
                activity.appList.add(record);
                LoadingActivity.selectedCount++;
            }
        }
        activity.handler.sendEmptyMessage(17);
    }
}
