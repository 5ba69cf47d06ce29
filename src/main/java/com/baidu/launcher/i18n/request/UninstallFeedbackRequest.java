/*
 * POST request for the uninstall feedback API. Its body is built from the manager's params only
 * when Volley asks for it, so the body reflects whatever params hold at that moment.
 */
package com.baidu.launcher.i18n.request;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.baidu.launcher.i18n.api.CommonParams;

/**
 * 卸载联动提醒请求
 *
 */

final class UninstallFeedbackRequest extends StringRequest {
	
    private UninstallFeedbackManager mManager;

	/**
	 * 卸载联动提醒请求构造器
	 * 
	 * @param manager 请求管理类
	 * @param method 请求方法（POST）
	 * @param url 请求API的Url
	 * @param listener 请求返回监听
	 * @param errorListener 请求错误处理监听
	 */
	UninstallFeedbackRequest(UninstallFeedbackManager manager, int method, String url, 
			Response.Listener listener,
			Response.ErrorListener errorListener) {
		// 构造器初始化成员变量
		super(1, url, listener, errorListener);
		
		this.mManager = manager;
	}

	/**
	 * Encoded with CommonParams.getPostBody, the same encoding the app category request uses.
	 */
	@Override
	public final byte[] getBody() {
		// 设置请求参数
		return CommonParams.getPostBody(mManager.params);
	}
}
