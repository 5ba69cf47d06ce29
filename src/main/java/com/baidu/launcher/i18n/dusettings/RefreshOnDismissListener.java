/*
 * Re-syncs the default-launcher switch with the real default state whenever the clear-default
 * dialog is dismissed.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;

final class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    private DuSettingsActivity activity;

    RefreshOnDismissListener(DuSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.activity.updateDefaultState();
    }
}
