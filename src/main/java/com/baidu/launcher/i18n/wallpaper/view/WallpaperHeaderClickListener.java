/*
 * Tapping the header cell tells the owning list's callback that loading finished and sends a
 * page-view event; any exception is caught and printed.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;

/**
 * 壁纸点击事件
 */
final class WallpaperHeaderClickListener implements View.OnClickListener {

	private WallpaperAdapter adapter;

	WallpaperHeaderClickListener(WallpaperAdapter a) {
		adapter = a;
	}

	@Override
	public void onClick(View view) {
		try {
			adapter.owner.callback.onLoadFinish();
			PvAlarmScheduler.getInstance().sendEvent("0600010");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
