/*
 * Posted by postRefresh. It reloads the folder ad only when a reload is pending, the shared
 * requesting flag is set, and the last click was under ten minutes ago.
 */
package com.baidu.launcher.i18n.folder.recommend;

import java.util.Calendar;

/**
 * 广告刷新任务
 *
 */
final class ReloadTask implements Runnable {

	private FolderRecommendView owner;

	ReloadTask(FolderRecommendView outter) {
		this.owner = outter;
	}

	@Override
	public void run() {
		if (owner.waitingReload && FolderRecommendView.requesting && owner.adLoader != null) {
			long curtime = Calendar.getInstance().getTimeInMillis();
			long delta = curtime - owner.lastAdLoadTime;
			if (delta < 10 * 60 * 1000) {
				FolderRecommendView.requesting = false;
				owner.waitingReload = false;
				owner.adLoader.load(owner);
			}
		}
	}

}
