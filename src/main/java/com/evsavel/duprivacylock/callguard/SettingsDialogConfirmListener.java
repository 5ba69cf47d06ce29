/*
 * Click listener for the permission dialog's confirm button. It dismisses the dialog and then
 * opens the permission settings from the owning activity.
 */
package com.evsavel.duprivacylock.callguard;

import android.app.AlertDialog;
import android.view.View;

final class SettingsDialogConfirmListener implements View.OnClickListener {
	private LockSettingsActivity owner;
	private AlertDialog dialog;

	SettingsDialogConfirmListener(LockSettingsActivity owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// The owner is passed as the context because openPermissionSettings casts it to Activity
		// on KitKat and later.
		LockSettingsActivity.openPermissionSettings(owner);
	}
}
