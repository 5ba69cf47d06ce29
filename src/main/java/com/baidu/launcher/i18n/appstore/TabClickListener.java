/*
 * Switches the pager to the clicked tab. The first click on tab 2 also hides the red dot and saves
 * that in preferences so it stays hidden.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

import com.baidu.util.PreferenceUtil;

/**
 * Tab标题点击事件监听器
 *
 */
public final class TabClickListener implements View.OnClickListener {
	private AppStoreFragmentActivity activity;
	// Tab页索引
	private int tabIndex = 0;

	public TabClickListener(AppStoreFragmentActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		// redDotShown limits the preference write and the hiding to the first such click.
		if (this.tabIndex == 2 && !activity.redDotShown) {
			// 红点消失
			activity.redDotShown = true;
			PreferenceUtil.putBoolean(AppStoreFragmentActivity.RED_DOT_SHOWN_KEY, true);
			activity.redDot.setVisibility(View.GONE);
		}
		// 点击之后页面切换到相应界内
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
