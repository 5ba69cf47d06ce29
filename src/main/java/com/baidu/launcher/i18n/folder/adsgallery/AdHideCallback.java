/*
 * Once an ad container reports that its ad was shown, sets the stored placeholder view to GONE so
 * it stops taking layout space.
 */
package com.baidu.launcher.i18n.folder.adsgallery;

import android.view.View;

import com.baidu.launcher.i18n.mobula.AdShowCallback;

/**
 * 隐藏广告占位view
 *
 */
final class AdHideCallback implements AdShowCallback {
	private View view;

	AdHideCallback(AdsPagerAdapter outter, View view) {
		this.view = view;
	}

	@Override
	public final void onAdShown() {
		view.setVisibility(View.GONE);
	}
}
