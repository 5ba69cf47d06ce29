/*
 * Forwards a click on the dialog's positive button to the builder's positiveListener with
 * BUTTON_POSITIVE, then dismisses the dialog.
 */
package com.baidu.launcher.i18n.dusettings;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	private CustomDialogBuilder builder;
	private ThemedDialog dialog;

	PositiveClickListener(CustomDialogBuilder builder,
			ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The callback runs before dismiss(), so it still sees the dialog showing.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
