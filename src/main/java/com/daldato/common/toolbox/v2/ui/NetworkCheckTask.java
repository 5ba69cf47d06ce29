/*
 * Checks the network off the main thread, then updates the tab screen. If a network is found, it
 * hides the no-network bar and, when the blank page is up, asks MessageCenter for the project
 * again. If none is found, it shows the bar unless the blank page is up, and offers the network
 * settings when showDialog is set.
 */
package com.daldato.common.toolbox.v2.ui;

import android.os.AsyncTask;
import android.view.View;

import unnamed.AppListUtil;
import unnamed.MessageCenter;

/**
 * Checks the network: with one, the no-network bar goes and a blank page asks for the project
 * again; without, the bar shows over the tabs and, if asked, the network settings are offered.
 */
class NetworkCheckTask extends AsyncTask<Void, Void, Boolean> {
    private final ToolTabActivity activity;
    private final boolean showDialog;

    NetworkCheckTask(ToolTabActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a background thread, so the check never blocks the UI.
        return AppListUtil.isNetworkAvailable(ToolTabActivity.getAppContext(activity));
    }

    @Override
    protected void onPostExecute(Boolean available) {
        // Skips all UI work when the activity is closing.
        if (activity.isFinishing()) {
            return;
        }
        View bar = ToolTabActivity.getNetworkNoticeBar(activity);
        if (available) {
            bar.setVisibility(View.GONE);
            activity.isNetBarShown = false;
            // Only a blank page triggers a new project request; tabs already on screen are left as
            // they are.
            if (activity.isBlankShown) {
                MessageCenter.getInstance(activity).request("project", activity.projectCallback);
            }
        } else {
            // The bar is not shown over the blank page; visibility and isNetBarShown change
            // together.
            if (!activity.isBlankShown) {
                bar.setVisibility(View.VISIBLE);
                activity.isNetBarShown = true;
            }
            if (showDialog) {
                activity.showNetworkSettings();
            }
        }
    }
}
