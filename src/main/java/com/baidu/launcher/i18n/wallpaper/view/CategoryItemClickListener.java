/*
 * Handles taps on the category grid: when the owning view has a listener, it looks up the tapped
 * category by position, passes its id and title on, and then sends a page-view event.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.launcher.i18n.wallpaper.model.WallpaperItem;
import com.baidu.util.cache.PvAlarmScheduler;

/**
 * 分类点击事件
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private CategoryListView owner;

	CategoryItemClickListener(CategoryListView o) {
		owner = o;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (owner.listener != null) {
			WallpaperItem item = owner.categories.get(position);
			owner.listener.onClick(item.getId(), item.getTitle());
			PvAlarmScheduler.getInstance().sendEvent("060014");
		}
	}

}
