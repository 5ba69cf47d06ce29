/*
 * Does nothing when the restart dialog's cancel button is pressed; no setting changes.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;

final class KeepDialogListener implements DialogInterface.OnClickListener {
    KeepDialogListener(DuSettingsActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
