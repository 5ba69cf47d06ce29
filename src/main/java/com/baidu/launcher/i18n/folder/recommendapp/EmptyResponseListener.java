/*
 * Volley response listener that discards every response; the constructor's manager argument is not
 * stored.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

final class EmptyResponseListener implements com.android.volley.Response.Listener {

	EmptyResponseListener(RecommendAppManager r) {
	}

	@Override
	public final void onResponse(Object v) {
	}

}
