/*
 * Closes the tab screen when the user cancels the project loading dialog.
 */
package com.daldato.common.toolbox.v2.ui;

import android.content.DialogInterface;

/**
 * Cancelling the project's loading leaves the tab screen.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final ToolTabActivity activity;

    LoadingCancelListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
