/*
 * Routes Volley errors for an app category request back to the AppCategoryRequest that created it,
 * whose handleError logs them and delivers the local fallback.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取应用分类API请求错误处理监听
 *
 */
final class AppCategoryErrorListener implements Response.ErrorListener {
	
	private AppCategoryRequest request;

	/**
	 * @param request 请求对象
	 */
	AppCategoryErrorListener(AppCategoryRequest request) {
		this.request = request;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		String tag = "error = " + error;
		request.handleError(error);
	}

}
