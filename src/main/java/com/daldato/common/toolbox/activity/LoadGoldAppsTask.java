/*
 * Fetches the next batch of gold apps on a background thread, then adds them to the gold adapter
 * on the main thread. The optional done task runs only after all the apps have been added.
 */
package com.daldato.common.toolbox.activity;

import android.os.AsyncTask;

import java.util.List;

import unnamed.AppInfo2;
import unnamed.GoldSupport;

/**
 * Loads the offer wall's next apps and adds them to the gold list; then runs the given task, if
 * any.
 */
class LoadGoldAppsTask extends AsyncTask<Void, Void, List<AppInfo2>> {
    private final ToolboxListGoldActivity activity;
    private final Runnable done;

    LoadGoldAppsTask(ToolboxListGoldActivity activity, Runnable done) {
        this.activity = activity;
        this.done = done;
    }

    /**
     * True only while the fetch is in progress; a pending or finished task returns false.
     */
    boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    @Override
    protected List<AppInfo2> doInBackground(Void... params) {
        // Runs off the main thread, so the offer-wall fetch never blocks the UI.
        return GoldSupport.loadApps();
    }

    @Override
    protected void onPostExecute(List<AppInfo2> apps) {
        // Runs on the main thread. apps must not be null, or this loop throws.
        for (AppInfo2 app : apps) {
            activity.adapter.add(app);
        }
        if (done != null) {
            done.run();
        }
    }
}
