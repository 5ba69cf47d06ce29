/*
 * Passes the stored view to launcher.confirmRemove when a dialog button is pressed; which button
 * was pressed is not checked.
 */
package com.duapps.dulauncher;

import android.content.DialogInterface;
import android.view.View;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    private Launcher launcher;
    private View view;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        launcher.confirmRemove(view);
    }

    DialogDismissListener(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }
}
