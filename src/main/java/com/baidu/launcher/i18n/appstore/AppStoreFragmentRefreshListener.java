/*
 * Turns pull gestures into list loads. Pull-down restarts at page 0 with firstPage set, so the
 * handler replaces the list; pull-up clears firstPage, so the reply is appended and pageIndex
 * advanced.
 */
package com.baidu.launcher.i18n.appstore;

import android.widget.ScrollView;

/**
 * 应用中心列表页Fragment的下拉刷新监听器
 *
 */
final class AppStoreFragmentRefreshListener implements
		com.baidu.view.pulltorefresh.OnRefreshListener<ScrollView> {
	private AppStoreFragment fragment;
	
	AppStoreFragmentRefreshListener(AppStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		// 下拉刷新
		AppStoreFragment.resetPageIndex(fragment, 0);
		fragment.firstPage = true;
		fragment.loadData();
	}

	@Override
	public void onPullUpToRefresh() {
		// 上拉加载更多
		fragment.firstPage = false;
		fragment.loadData();
	}
}
