package com.baidu.launcher.i18n.request;

import com.a.b.r;
import com.a.b.x;

/**
 * 获取应用分类API请求错误处理监听
 *
 */
final class AppCategoryErrorListener implements r {
	
	private AppCategoryRequest request;

	/**
	 * @param request 请求对象
	 */
	AppCategoryErrorListener(AppCategoryRequest request) {
		this.request = request;
	}

	@Override
	public final void onErrorResponse(x error) {
		String tag = "error = " + error;
		request.handleError(error);
	}

}
