/*
 * Opens the feedback page when the footer text is clicked.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

final class FooterLinkClickListener implements View.OnClickListener {
	private AppStoreFragment2 fragment;

	FooterLinkClickListener(AppStoreFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.openFeedback();
	}

}
