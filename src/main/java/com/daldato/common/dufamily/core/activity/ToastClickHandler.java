/*
 * An AdClickHandler whose messages become short toasts: onMessage posts a ToastTask, so the toast
 * is shown on the UI thread whatever thread calls it.
 */
package com.daldato.common.dufamily.core.activity;

import android.app.Activity;

import com.daldato.common.dufamily.core.click.AdClickHandler;

final class ToastClickHandler extends AdClickHandler {

	final DuGroupMainActivity activity;

	ToastClickHandler(DuGroupMainActivity activity, Activity con) {
		super(con);
		this.activity = activity;
	}

	@Override
	protected final void onMessage(String msg) {
		activity.runOnUiThread(new ToastTask(this, msg));
	}
}
