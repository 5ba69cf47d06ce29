/*
 * Runs on the UI thread when the listener's onStart fires. It marks the list side done, reveals
 * the page if the network side is done too, and attaches the footer with its retry and reload
 * handlers.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class ShowLoadingTask implements Runnable {

	private ActivityAdListener listener;

	ShowLoadingTask(ActivityAdListener l) {
		this.listener = l;
	}

	@Override
	public final void run() {
		DuGroupMainActivity ctx = listener.activity;
		// Counting the list side as done here lets the loading dialog close even when no list
		// result arrives.
		ctx.listDone = true;
		if (ctx.netDone && ctx.listDone) { // interrupt loading loop
			ctx.netDone = false;
			ctx.listDone = false;
			ctx.containerView.setVisibility(View.VISIBLE);
			ctx.dismissLoading();
		}

		// failed layout
		View view = LayoutInflater.from(ctx.getApplicationContext()).inflate(
				R.layout.widget_group_footer_cc, null);

		if (ctx.listView.getFooterViewsCount() == 0) {
			ctx.listView.addFooterView(view);
		}

		ctx.footerText = (TextView) ctx
				.findViewById(R.id.widget_group_loading_fail);
		View retryView = ctx.findViewById(R.id.widget_group_loading_layout);

		retryView.setOnClickListener(new RetryClickListener(ctx));
		ctx.footerText.setOnClickListener(new ReloadClickListener(ctx));

	}
}
