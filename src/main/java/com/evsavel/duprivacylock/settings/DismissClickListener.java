/*
 * Click listener that dismisses the SimpleDialog it was built with.
 */
package com.evsavel.duprivacylock.settings;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private SimpleDialog dialog;
	
	DismissClickListener(SimpleDialog dlg) {
		this.dialog = dlg;
	}
	
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
