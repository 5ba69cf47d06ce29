/*
 * Volley error listener that ignores every failure; the manager passed to its constructor is not
 * kept.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

final class EmptyErrorListener implements com.android.volley.Response.ErrorListener {

	EmptyErrorListener(RecommendAppManager r) {
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError e) {
	}
}
