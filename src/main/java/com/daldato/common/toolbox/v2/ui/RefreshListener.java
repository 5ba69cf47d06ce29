/*
 * Handles the empty view's refresh button: it asks for the project again, or, with no network,
 * checks the network and offers its settings.
 */
package com.daldato.common.toolbox.v2.ui;

import android.view.View;

import com.duapps.dulauncher.R;

import unnamed.AppListUtil;
import unnamed.MessageCenter;

/**
 * The empty view's refresh: asks for the project again when there is a network, else checks the
 * network and offers its settings.
 */
class RefreshListener implements View.OnClickListener {
    private final ToolTabActivity activity;

    RefreshListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This check runs on the main thread, unlike NetworkCheckTask's.
        if (AppListUtil.isNetworkAvailable(activity)) {
            activity.showLoading(R.string.toolbox_v2_loading);
            // The result arrives through the activity's projectCallback, which closes the loading
            // dialog.
            MessageCenter.getInstance(activity).request("project", activity.projectCallback);
        } else {
            // true: the settings are offered if no network is found.
            ToolTabActivity.probeNetwork(activity, true);
        }
    }
}
