/*
 * Closes the categories activity when its close view is clicked.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

final class CloseCategoriesClickListener implements View.OnClickListener {
	private AppStoreCategoriesActivity activity;

	CloseCategoriesClickListener(AppStoreCategoriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
