/*
 * Opens the feedback page when the footer layout is clicked.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	private AppStoreFragment2 fragment;

	FooterClickListener(AppStoreFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openFeedback();
	}

}
