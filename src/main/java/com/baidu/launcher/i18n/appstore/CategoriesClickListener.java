/*
 * Starts AppStoreCategoriesActivity with an explicit intent built on the activity's context field.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Intent;
import android.view.View;

/**
 * 分类点击事件监听器
 *
 */
final class CategoriesClickListener implements View.OnClickListener {
	private AppStoreFragmentActivity activity;

	CategoriesClickListener(AppStoreFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.context, AppStoreCategoriesActivity.class);
		activity.startActivity(intent);
	}
}
