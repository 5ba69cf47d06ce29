/*
 * Re-runs the tab screen's network check whenever a network change broadcast arrives.
 */
package com.daldato.common.toolbox.v2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A change of the device's network makes the tab screen check the network again.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final ToolTabActivity activity;

    ConnectivityReceiver(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // false: a change found this way never opens the network settings.
        ToolTabActivity.probeNetwork(activity, false);
    }
}
