/*
 * Wallpaper panel: inflates a pull-to-refresh grid with over-scroll refresh turned off and
 * computes a two-column item width. bindAdapter then creates a WallpaperAdapter, fills it with the
 * wallpaper list stored in AppSettings, and attaches it to the grid.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.baidu.launcher.i18n.wallpaper.ListLoadCallback;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.util.DipUtils;
import com.baidu.view.pulltorefresh.PullToRefreshGridView;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.List;

/**
 * @brief 简要描述 壁纸界面壁纸部分视图列表
 */
public final class WallpaperListView extends FrameLayout {

	ListLoadCallback callback;
	private GridView gridView = null;
	private WallpaperAdapter adapter = null;
	private LayoutInflater inflater = LayoutInflater.from(getContext());

	int itemWidth;

	public WallpaperListView(Context context, ListLoadCallback callback) {
		super(context);
		inflater.inflate(2130968841, this);

		int horizontalSpacing = getResources().getDimensionPixelSize(2131493298);
		// Two columns sharing one gap: for example, a 1080px screen and a 20px gap give
		// (1080-20)/2 = 530, which the adapter uses for both sides of each image.
		itemWidth = (DipUtils.getScreenWidth() - horizontalSpacing) / 2;
		PullToRefreshGridView pulllist = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView);
		//初始化下拉刷新
		gridView = (GridView) pulllist.getRefreshableView();
		pulllist.setPullToRefreshOverScrollEnabled(false);
		this.callback = callback;
	}

	public final void bindAdapter() {
		LauncherApplication.getAppContext();
		adapter = new WallpaperAdapter(this);
		//读取壁纸列表
		List<WallpaperInfo> found = AppSettings.getInstance().getWallpaperList();
		adapter.setWallpapers(found);
		gridView.setAdapter(adapter);
	}
}
