/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener with
 * BUTTON_NEGATIVE, then dismisses the dialog.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	private CustomDialogBuilder builder;
	private ThemedDialog dialog;

	NegativeClickListener(CustomDialogBuilder builder,
			ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The callback runs before dismiss(), so it still sees the dialog showing.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		dialog.dismiss();
	}
}
