/*
 * Opens Google Play from the app-store screen and records click event 270010 with no extra fields.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.view.View;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;

/**
 * 打开GP的按钮点击事件监听器
 *
 */
final class AppStoreHelpClickListener implements View.OnClickListener {
	private AppStoreFragmentActivity activity;

	AppStoreHelpClickListener(AppStoreFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// activity is cast to Context, so the activity passed in must be one.
		ClipboardUtil.openGooglePlay((Context) activity);
		// 上报点击统计
		PvAlarmScheduler.getInstance().sendEvent("270010", new String[0]);
	}
}
