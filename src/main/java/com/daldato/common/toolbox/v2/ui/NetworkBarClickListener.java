/*
 * Handles both parts of the no-network bar, which share this one listener and are told apart by
 * view id.
 */
package com.daldato.common.toolbox.v2.ui;

import android.view.View;

/**
 * The no-network bar: its close button hides it, the bar itself opens the network settings.
 */
class NetworkBarClickListener implements View.OnClickListener {
    private final ToolTabActivity activity;

    NetworkBarClickListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the close button hides the bar; any other view routed here opens the network
        // settings.
        if (v.getId() == android.R.id.closeButton) {
            ToolTabActivity.getNetworkNoticeBar(activity).setVisibility(View.GONE);
            // Keeps isNetBarShown in step with the bar's visibility.
            activity.isNetBarShown = false;
        } else {
            activity.showNetworkSettings();
        }
    }
}
