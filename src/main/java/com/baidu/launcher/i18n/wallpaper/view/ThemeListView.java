/*
 * Theme panel: inflates a pull-to-refresh grid and computes the size of each cell. It attaches a
 * ThemeAdapter only when bindAdapter is called, so the theme list is built at that point rather
 * than at construction.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.baidu.launcher.i18n.wallpaper.ListLoadCallback;
import com.baidu.util.DipUtils;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

/**
 * @brief 简要描述 壁纸界面主题部分视图列表
 */
public final class ThemeListView extends FrameLayout {

	ListLoadCallback callback;
	private GridView gridView = null;
	private ThemeAdapter adapter = null;
	private LayoutInflater inflater = LayoutInflater.from(getContext());

	int itemWidth, itemHeight;

	public ThemeListView(Context context, ListLoadCallback callback) {
		super(context);
		inflater.inflate(2130968811, this);

		int horizontalSpacing = getResources().getDimensionPixelSize(2131493300);
		// Three columns with four gaps: for example, a 1080px screen and a 12px gap give
		// ceil((1080-48)/3) = 344 wide and 344*1.765 = 607 high.
		itemWidth = (int) Math.ceil((DipUtils.getScreenWidth() - (horizontalSpacing * 4f)) / 3f);
		itemHeight = (int) (itemWidth * 1.765f);

		//初始化下拉刷新
		PullToRefreshGridView pulllist = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView);
		gridView = (GridView) pulllist.getRefreshableView();
		this.callback = callback;
	}

	public final void bindAdapter() {
		LauncherApplication.getAppContext();
		adapter = new ThemeAdapter(this);
		gridView.setAdapter(adapter);
	}
}
