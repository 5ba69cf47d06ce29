/*
 * Opens the theme explorer for one theme. The ThemeInfo is serialized to JSON with Gson and passed
 * as the extra_data extra, and then the owning list's callback, if set, is told the load
 * succeeded.
 */
package com.baidu.launcher.i18n.wallpaper.view;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.wallpaper.activity.ThemeExplorerActivity;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.duapps.dulauncher.LauncherApplication;
import com.google.gson.Gson;

/**
 * 主题点击事件
 */
final class ThemeClickListener implements View.OnClickListener {

	private ThemeAdapter adapter;
	private ThemeInfo info;

	ThemeClickListener(ThemeAdapter a, ThemeInfo i) {
		adapter = a;
		info = i;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(LauncherApplication.getAppContext(), ThemeExplorerActivity.class);
			Gson gson = new Gson();
			String infoJson = gson.toJson(info);
			intent.putExtra("extra_data", infoJson);
			// Needed because the activity is started from the application context, which has no
			// task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LauncherApplication.getAppContext().startActivity(intent);
			if (adapter.owner.callback != null) {
				adapter.owner.callback.onLoadSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
