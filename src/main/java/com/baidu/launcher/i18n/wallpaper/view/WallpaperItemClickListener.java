/*
 * Opens the wallpaper explorer for a tapped wallpaper. It passes the image path, the adapter's
 * whole wallpaper list as Gson JSON, and the Download mode as extras. It then tells the owning
 * list's callback, if any, that a load started, and sends a page-view event with an extra value.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.activity.ExplorerMode;
import com.baidu.launcher.i18n.wallpaper.activity.WallpaperExplorerActivity;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherApplication;
import com.google.gson.Gson;

/**
 * 壁纸点击事件
 */
final class WallpaperItemClickListener implements View.OnClickListener {

	private WallpaperAdapter adapter;
	private WallpaperInfo info;

	WallpaperItemClickListener(WallpaperAdapter a, WallpaperInfo i) {
		adapter = a;
		info = i;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(LauncherApplication.getAppContext(), WallpaperExplorerActivity.class);
			intent.putExtra("extra_pic_path", info.getImg());
			Gson gson = new Gson();
			String wallpaperJson = gson.toJson(adapter.wallpapers);
			intent.putExtra("extra_all_pic_list", wallpaperJson);
			intent.putExtra("extra_from", ExplorerMode.Download.toString());
			// Required because the activity is launched from the application context rather than
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LauncherApplication.getAppContext().startActivity(intent);
			if (adapter.owner.callback != null) {
				adapter.owner.callback.onLoadStart();
			}
			PvAlarmScheduler.getInstance().sendEvent("060003", "-3");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
