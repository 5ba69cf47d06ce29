/*
 * Runs on the UI thread after a successful network update. It replaces the header with an ad view
 * built from the result's list, leaving the header unchanged when the list is null or empty. It
 * then reveals the page if both load flags are set.
 */
package com.daldato.common.dufamily.core.activity;

import android.view.View;

import java.util.List;

import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.view.AdPagerView;
import com.daldato.common.dufamily.core.view.AdView;

final class ListResultTask implements Runnable {

	private AdModel t;
	private ActivityAdListener listener;

	ListResultTask(ActivityAdListener listner, AdModel t) {
		this.listener = listner;
		this.t = t;
	}

	@Override
	public final void run() {
		List<AdData> list;
		DuGroupMainActivity ctx = listener.activity;
		list = t.list;

		if (list != null && list.size() != 0) {
			AdView tmp = AdView.createAdView(ctx, list);

			// Only a pager view is kept in bannerView, so the activity's onResume and onPause
			// forward only to it.
			if (tmp instanceof AdPagerView) {
				ctx.bannerView = (AdPagerView) tmp;
			}
			tmp.setClickHandler(ctx.clickHandler);
			ctx.headerLayout.removeAllViews();
			ctx.headerLayout.addHeader(tmp);
		}

		if (ctx.netDone && ctx.listDone) {
			ctx.netDone = false;
			ctx.listDone = false;
			ctx.containerView.setVisibility(View.VISIBLE);
			ctx.dismissLoading();
		}

	}
}
