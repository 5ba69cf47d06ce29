/*
 * Title-bar back for the web page: it steps back in web history when possible and finishes the
 * activity only when there is no history.
 */
package com.daldato.common.dufamily.core.activity;

import com.daldato.common.dufamily.core.ui.BackListener;

final class WebBackCallback implements BackListener {
	private WebViewActivity activity;

	WebBackCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBack() {
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

}
