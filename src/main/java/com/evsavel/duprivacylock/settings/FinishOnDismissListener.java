/*
 * Finishes its DialogActivity when the dialog it listens to is dismissed, so the host activity
 * closes along with the dialog.
 */
package com.evsavel.duprivacylock.settings;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {	
    private DialogActivity activity;

	FinishOnDismissListener(DialogActivity activity) {
		this.activity = activity;
	}
	
	public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }	
}
