/*
 * Marks the network side done on the UI thread after a failure. If the list side is done too, it
 * reveals the page, hides the dialog and resets both flags.
 */
package com.daldato.common.dufamily.core.activity;

import android.view.View;

final class NetDoneTask implements Runnable {
	private ActivityAdListener listener;

	NetDoneTask(ActivityAdListener l) {
		this.listener = l;
	}

	@Override
	public final void run() {
		final DuGroupMainActivity ctx = listener.activity;
		ctx.netDone = true;
		if (ctx.netDone && ctx.listDone) {
			ctx.netDone = false;
			ctx.listDone = false;
			ctx.containerView.setVisibility(View.VISIBLE);
			ctx.dismissLoading();
		}
	}
}
