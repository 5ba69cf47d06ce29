/*
 * Runs on a worker thread to fill the activity's app lists. It loads the recommend config and
 * reads the app records, building the database first when that read comes back empty. It then
 * splits and sorts the records and posts message 17 to UiHandler. It appends straight into the
 * activity's mainApps, extraApps and childLists and raises lockedCount, so a caller must clear
 * those before another run, as onPageSelected does.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.receiver.AppRecord;

import java.util.ArrayList;
import java.util.Collections;

/**
 * app加载线程
 */
final class AppLoadTask implements Runnable {
    private AppLockListActivity activity;

    AppLoadTask(AppLockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.appDatabase.loadRecommendConfig();
        ArrayList<AppRecord> mApps = this.activity.appDatabase.getUnshownApps(0);
        // An empty read means the database has no rows yet, so it is built once and read again.
        if (mApps.size() == 0) {
            this.activity.appDatabase.initAppDatabase();
            mApps = this.activity.appDatabase.getUnshownApps(0);
        }

        android.util.Log.d("AppsManager", "LockEncryActivity initListApps = " + mApps.size());
        String packageName = BasePreferences.getAppPackage(this.activity.getApplicationContext());
        int mSize = mApps.size();
        for (int i = 0; i < mSize; i++) {
            AppRecord mInstalledApp = mApps.get(i);
            // The app's own package is skipped, so it is neither listed nor counted; a status of 0
            // is what counts as locked.
            if (!mInstalledApp.packageName.equalsIgnoreCase(packageName)) {
                if (mInstalledApp.status == 0) {
                    this.activity.lockedCount+=1;
                }
                // A record with a negative pageCount goes to the second group, extraApps.
                if (mInstalledApp.pageCount >= 0) {
                    this.activity.mainApps.add(mInstalledApp);
                } else {
                    this.activity.extraApps.add(mInstalledApp);
                }
            }
        }

        ArrayList<AppRecord> mSortApps = this.activity.mainApps;
        // Collections.sort is stable, so the SortOrderComparator pass sets the final order, and
        // records it treats as equal keep the order from this first pass.
        Collections.sort(mSortApps, new MainAppComparator());
        mSortApps = this.activity.mainApps;
        Collections.sort(mSortApps, new SortOrderComparator());
        // mainApps is added before extraApps, so each childLists index lines up with the group of
        // the same index built in onCreate.
        this.activity.childLists.add(this.activity.mainApps);
        mSortApps = this.activity.extraApps;
        Collections.sort(mSortApps, new ExtraAppComparator());
        mSortApps = this.activity.extraApps;
        Collections.sort(mSortApps, new SortOrderComparator());
        this.activity.childLists.add(this.activity.extraApps);
        this.activity.uiHandler.sendEmptyMessage(17);
    }
}
