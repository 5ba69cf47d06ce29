/*
 * Handles keys on the loading dialog: Back dismisses the dialog and finishes the activity unless
 * it is already finishing.
 */
package com.daldato.common.dufamily.core.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	private DuGroupMainActivity activity;
	BackKeyListener(DuGroupMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		final DuGroupMainActivity ctx = activity;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.dismissLoading();

			// 关闭显示
			if (!ctx.isFinishing()) {
				ctx.finish();
			}
		}

		// Returning true consumes every key, including non-Back keys, so the dialog's own key
		// handling never runs.
		return true;
	}
}
