/*
 * On every scroll, collects the section titles of the rows now on screen and passes that set to
 * the side bar so it can mark the visible sections.
 */
package com.baidu.launcher.i18n.allapps;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import java.util.HashSet;

final class VisibleKeysScrollListener implements AbsListView.OnScrollListener {
	private BdAllAppsListView listView;
	VisibleKeysScrollListener(BdAllAppsListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listView.mListView.getChildAt(firstVisibleItem) != null) {
			int[] location = new int[2];
			Rect r = new Rect();
			listView.mListView.getChildAt(firstVisibleItem).getLocalVisibleRect(r);
			int y_top = location[1];
			if (y_top < 0 && (firstVisibleItem + 1) < totalItemCount) {
				View v = listView.mListView.getChildAt(firstVisibleItem + 1);
				if (v != null) {
					v.getTop();
				}
			}
		}
		// A new set is built on each call from rows firstVisibleItem through
		// firstVisibleItem+visibleItemCount-1, with duplicates collapsed. For example, rows 10 to
		// 14 spanning sections B and C give {B, C}.
		HashSet<String> visibleKeys = new HashSet<String>();
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			String title = listView.mAdapter.getSectionTitle(i);
			if (!visibleKeys.contains(title)) {
				visibleKeys.add(title);
			}
		}
		listView.mSideBar.setCurrentScrrenKey(visibleKeys);
	}

}
