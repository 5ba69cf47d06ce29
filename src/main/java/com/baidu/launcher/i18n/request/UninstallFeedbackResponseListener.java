/*
 * Parses a successful uninstall feedback response into a BdResultModel with Gson and passes it to
 * the manager's callback. If parsing throws, the callback receives null instead, which matches the
 * error listener's failure value.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.Response;
import com.baidu.launcher.i18n.model.BdResultModel;
import com.google.gson.Gson;

/**
 * 卸载联动提醒API请求返回监听
 *
 */
final class UninstallFeedbackResponseListener implements Response.Listener {

	private UninstallFeedbackManager mManager;
	/**
     * @param manager 请求管理类
     */
	UninstallFeedbackResponseListener(UninstallFeedbackManager manager) {
		this.mManager = manager;
	}
	@Override
	public final void onResponse(Object arg0) {
		String result = (String) arg0;

		String tags = "result = " + result;

		// 请求成功
		// 解析返回基础数据类
		Gson gson = new Gson();
		BdResultModel resultModel;
		try {
			resultModel = gson.fromJson(result,
					new UninstallFeedbackResultType(this).getType());
			mManager.callback.onResult(resultModel);
		} catch (Exception e) {
			// 回调传null，以区分API请求成功但是解析Json异常
			mManager.callback.onResult(null);
			return;
		}
	}
}
