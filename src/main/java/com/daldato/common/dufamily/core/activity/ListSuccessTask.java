/*
 * Runs on the UI thread with a list result. It refills adList and notifies the adapter, and for a
 * negative status it puts the first ad into the header with a bundled default image. It reveals
 * the page once both load flags are set, attaches the footer with its retry and reload handlers,
 * and finally calls onLoadFinished.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.view.AdView;

import java.util.ArrayList;
import java.util.List;

final class ListSuccessTask implements Runnable {

	private ActivityAdListener listener;
	private int status;
	private AdModel t;

	ListSuccessTask(ActivityAdListener l, int status, AdModel t) {
		this.listener = l;
		this.status = status;
		this.t = t;
	}

	@Override
	public final void run() {
		DuGroupMainActivity ctx = listener.activity;

		DuLog.info(DuGroupMainActivity.TAG, " refreshListView  status="
				+ status + ", list=" + t.list);
		// 刷新列表
		ctx.adList.clear();
		// Clear then addAll refills the same list in place; t.list must not be null or addAll
		// throws.
		ctx.adList.addAll(t.list);
		if (ctx.adList == null || ctx.adList.size() == 0) {
			// 清空列表
			ctx.adList.clear();

			// 更新
			ctx.adapter.notifyDataSetChanged();
		} else {
			// 更新
			ctx.adapter.notifyDataSetChanged();

			if (status < 0) {
				final AdData ad = t.list.get(0);
				ad.imageUrl = "drawable://" + R.drawable.item_default_bg;
				List<AdData> alist = new ArrayList<AdData>();
				alist.add(ad);
				AdView tmp = AdView.createAdView(ctx, alist);
				ctx.headerLayout.removeAllViews();
				ctx.headerLayout.addHeader(tmp);
			}
		}

		if (ctx.netDone && ctx.listDone) {
			ctx.netDone = false;
			ctx.listDone = false;
			ctx.containerView.setVisibility(View.VISIBLE);
			ctx.dismissLoading();
		}

		// 设置footer
		final View view = LayoutInflater.from(ctx.getApplicationContext()).inflate(
				R.layout.widget_group_footer_cc, null);
		// The footer is added once; later runs still inflate a view but discard it.
		if (ctx.listView.getFooterViewsCount() == 0) {
			ctx.listView.addFooterView(view);
		}

		ctx.footerText = (TextView) ctx
				.findViewById(R.id.widget_group_loading_fail);

		View retryView = ctx.findViewById(R.id.widget_group_loading_layout);
		retryView.setOnClickListener(new RetryClickListener(ctx));
		ctx.footerText.setOnClickListener(new ReloadClickListener(ctx));
		ctx.onLoadFinished();
	}
}
