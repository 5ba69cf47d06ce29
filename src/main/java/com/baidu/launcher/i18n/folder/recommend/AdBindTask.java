/*
 * Runs on the main handler after an ad loads: shows the ad title, loads its icon through
 * IconLoadTarget, registers the title for ad interaction, then places the tile if the folder is
 * open.
 */
package com.baidu.launcher.i18n.folder.recommend;

import com.duapps.ad.DuNativeAd;
import com.duapps.dulauncher.LauncherApplication;

/**
 * 广告绑定任务
 *
 */
final class AdBindTask implements Runnable {

	final FolderRecommendView owner;

	private DuNativeAd ad;

	AdBindTask(FolderRecommendView folderAd, DuNativeAd ad) {
		this.owner = folderAd;
		this.ad = ad;
	}

	@Override
	public void run() {
		owner.titleView.setText(ad.getTitle());
		LauncherApplication.getImageLoader().displayImage(ad.getIconUrl(), new IconLoadTarget(this, owner.titleView));
		owner.adLoader.registerView(owner.titleView);
		owner.placeAdView(true);
	}
}
