/*
 * Posted with a delay by the adapter for a placeholder page: asks the container to show an ad with
 * fixed ids, then marks the page bound through its tag.
 */
package com.baidu.launcher.i18n.folder.adsgallery;

import android.view.View;

import com.baidu.launcher.i18n.mobula.AdContainer;

/**
 * 显示广告
 *
 */
final class ShowAdTask implements Runnable {
	private AdContainer container;
	private View view;

	ShowAdTask(AdsPagerAdapter outter, AdContainer container, View page) {
		this.container = container;
		this.view = page;
	}

	@Override
	public void run() {
		container.showAd("10489", "1012");
		view.setTag(true);
	}
}
