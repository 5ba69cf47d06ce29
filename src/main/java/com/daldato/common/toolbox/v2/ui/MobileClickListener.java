/*
 * Handles the network dialog's mobile-data button: it closes the dialog and calls openDataRoaming
 * with true.
 */
package com.daldato.common.toolbox.v2.ui;

import android.view.View;

/**
 * The network dialog's mobile-data choice: closes the dialog and switches mobile data on.
 */
class MobileClickListener implements View.OnClickListener {
    private final ToolTabActivity activity;

    MobileClickListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog before the switch, so it does not stay up over whatever opens next.
        ToolTabActivity.getNetworkDialog(activity).dismiss();
        ToolTabActivity.openDataRoaming(activity, true);
    }
}
