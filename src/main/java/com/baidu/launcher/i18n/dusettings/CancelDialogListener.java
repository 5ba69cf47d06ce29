/*
 * Does nothing on the clear-default dialog's cancel button, leaving the default launcher
 * unchanged.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(DuSettingsActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
