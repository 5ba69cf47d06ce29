/*
 * Opens the tapped category, taking its id from categoryIds at the row position; positions outside
 * categories' size are dropped, so categoryIds must be at least that long.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private AppStoreCategoriesActivity activity;

	CategoryItemClickListener(AppStoreCategoriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.categories.size()) {
			return;
		}

		int category = activity.categoryIds[position];
		AppStoreCategoriesActivity.openCategory(activity, category);
	}
}
