/*
 * Confirm button of the search-hide guide dialog from onCreate. It closes the dialog and
 * increments a DasManager counter; the activity argument is not kept.
 */
package com.evsavel.duprivacylock.list;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.ipcs.das.DasManager;

final class DismissDialogClickListener implements View.OnClickListener {
    private AlertDialog dialog;

    DismissDialogClickListener(AppLockListActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        DasManager.getInstance().increment(100537);
    }
}
