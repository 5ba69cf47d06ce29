/*
 * Handles a tap on one grid entry. It starts that app's intent through the Launcher, closes the
 * popup, and sends an event only when the inter browser is absent. It then saves the app's package
 * and class as the default browser, so later launchBrowser calls open it directly.
 */
package com.baidu.launcher.i18n.browser;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.Launcher;

final class BrowserItemClickListener implements View.OnClickListener {
	private BrowserListAdapter adapter;
	private AppEntry appEntry;

	BrowserItemClickListener(BrowserListAdapter adapter, AppEntry data) {
		this.adapter = adapter;
		this.appEntry = data;
	}

	@Override
	public final void onClick(View v) {
		Launcher.getInstance().startActivitySafely(appEntry.intent, "browserAmount");
		BrowserPopupManager.getInstance().dismissPopup();
		if (!adapter.amountView.hasInterBrowser) {
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("170020", new String[0]);
		}
		BrowserPopupManager.saveBrowserSetting(appEntry.intent.getComponent().getPackageName(), appEntry.intent
				.getComponent().getClassName());
	}

}
