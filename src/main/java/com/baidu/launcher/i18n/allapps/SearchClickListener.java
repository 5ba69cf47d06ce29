/*
 * When clicked, starts the launcher's search with the list view's current hint text and sends that
 * same text in a page-view event. If no launcher instance exists, nothing happens.
 */
package com.baidu.launcher.i18n.allapps;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;

final class SearchClickListener implements View.OnClickListener {
	private BdAllAppsListView listView;
	SearchClickListener(BdAllAppsListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		if (Launcher.getInstance() != null) {
            Launcher.getInstance().launchSearch(listView.mHintText.getText().toString());
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("050004",
                listView.mHintText.getText().toString());
		}
	}
}
