/*
 * Handles the wifi button of the tab activity's network dialog: it closes the dialog, then asks
 * the system wifi service to turn wifi on.
 */
package com.daldato.common.toolbox.v2.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * The network dialog's wifi choice: switches wifi on and closes the dialog.
 */
class WifiClickListener implements View.OnClickListener {
    private final ToolTabActivity activity;

    WifiClickListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it goes away even when the wifi service is missing.
        ToolTabActivity.getNetworkDialog(activity).dismiss();
        WifiManager wifi = (WifiManager) ToolTabActivity.getAppContext(activity)
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(true);
        }
    }
}
