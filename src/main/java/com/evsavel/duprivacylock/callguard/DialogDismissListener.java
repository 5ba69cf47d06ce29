/*
 * Click listener for a dialog button that only dismisses the AlertDialog it was given at
 * construction.
 */
package com.evsavel.duprivacylock.callguard;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private AlertDialog dialog;

	/**
	 * The activity argument is accepted but not stored or used. Only the dialog is kept.
	 */
	DialogDismissListener(LockSettingsActivity lockSettingActivity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
