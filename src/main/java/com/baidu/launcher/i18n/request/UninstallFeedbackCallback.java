package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.model.BdResultModel;

/**
 * 卸载联动提醒请求的回调
 * 
 *
 */

public interface UninstallFeedbackCallback {

	/**
	 * API请求结束的回调
	 * @param result 请求结果，失败或解析异常时为null
	 */
	public void onResult(BdResultModel result);
	
}
