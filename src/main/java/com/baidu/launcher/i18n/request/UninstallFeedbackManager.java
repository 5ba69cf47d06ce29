/*
 * Holds the parameters and callback for uninstall feedback requests. requestFeedback queues a POST
 * to the unload switch URL; its body is read from params, and its listeners deliver to callback
 * later, so both must stay set until the request ends.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.launcher.i18n.api.NetworkRequestManager;

/**
 * 卸载联动提醒请求管理类
 *
 */

public final class UninstallFeedbackManager {

	CommonParams params;

	UninstallFeedbackCallback callback;

	public UninstallFeedbackManager(CommonParams params, UninstallFeedbackCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	public final void requestFeedback() {
		String url = ApiUrls.getInstance().getUnloadSwitchUrl();
		UninstallFeedbackRequest request = new UninstallFeedbackRequest(this,
				1, url,
				new UninstallFeedbackResponseListener(this),
				new UninstallFeedbackErrorListener(this));
        NetworkRequestManager.getInstance().addRequest(request, "UninstallFeedbackRequest");
	}

}
