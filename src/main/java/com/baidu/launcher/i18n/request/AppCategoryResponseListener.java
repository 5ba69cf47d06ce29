/*
 * Receives the raw string body of a successful app category response and passes it to the owning
 * AppCategoryRequest for parsing and delivery.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;

/**
 * 获取应用分类API请求返回监听
 *
 */

final class AppCategoryResponseListener implements Response.Listener {

	private AppCategoryRequest request;

	/**
	 * @param request
	 *            请求对象
	 */
	AppCategoryResponseListener(AppCategoryRequest request) {
		this.request = request;
	}

	@Override
	public final void onResponse(Object arg0) {
		String result = (String) arg0;
		String tags = "result = " + result;
		request.parseResponse(result);
	}

}
