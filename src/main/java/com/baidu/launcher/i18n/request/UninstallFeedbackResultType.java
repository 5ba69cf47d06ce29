/*
 * Gson type token that lets fromJson build a BdResultModel from the uninstall feedback response.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.model.BdResultModel;
import com.google.gson.reflect.TypeToken;

/**
 * 卸载联动提醒结果类型
 *
 */

final class UninstallFeedbackResultType extends TypeToken<BdResultModel> {

	UninstallFeedbackResultType(UninstallFeedbackResponseListener r) {
	}
}
