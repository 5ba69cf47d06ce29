/*
 * Refreshes the app list. With update set, it first reads each app's installed flag again; in
 * every case it then redraws the adapter on the main thread.
 */
package com.daldato.common.toolbox.activity;

import com.daldato.common.dufamily.DuFamilyUtils;

import java.util.List;

import unnamed.AppInfo2;

/**
 * Runs off the main thread: with update, reads each app's installed state again; then the list
 * redraws on the main thread.
 */
class ListUpdateTask implements Runnable {
    private final ToolboxListActivity activity;
    private final List list;
    private final boolean update;

    ListUpdateTask(ToolboxListActivity activity, List list, boolean update) {
        this.activity = activity;
        this.list = list;
        this.update = update;
    }

    @Override
    public void run() {
        if (update) {
            for (Object item : list) {
                // Every list item must be an AppInfo2, or this cast throws.
                AppInfo2 app = (AppInfo2) item;
                // Changes the shared items in place, so the adapter shows the new flags after it
                // is notified.
                app.installed = DuFamilyUtils.isPackageInstalled(activity, app.packageName);
            }
        }
        // notifyDataSetChanged must run on the UI thread, so it is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
