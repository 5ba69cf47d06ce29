/*
 * Maps pull gestures on the category detail list to reloads. Pull-down sets firstLoad and resets
 * offset to 0, so the handler replaces remainingApps; pull-up clears firstLoad, so the next page
 * is appended and offset advanced.
 */
package com.baidu.launcher.i18n.appstore;

import android.widget.ScrollView;

/**
 * 分类详情列表刷新监听器
 *
 */
final class CategoryDetailRefreshListener implements
		com.baidu.view.pulltorefresh.OnRefreshListener<ScrollView> {
	private AppStoreCategoryDetailActivity activity;

	CategoryDetailRefreshListener(AppStoreCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh() {
		// 下拉刷新
		activity.firstLoad = true;
		AppStoreCategoryDetailActivity.resetOffset(activity, 0);
		AppStoreCategoryDetailActivity.reloadData(activity, false);
	}

	@Override
	public void onPullUpToRefresh() {
		// 上拉加载更多
		activity.firstLoad = false;
		AppStoreCategoryDetailActivity.reloadData(activity, false);
	}

}
