/*
 * Stores the server's uninstall-feedback switch, then starts UninstallFeedbackTask.
 */
package com.baidu.util;

import com.baidu.launcher.i18n.model.BdResultModel;

final class UninstallFeedbackCallback implements
		com.baidu.launcher.i18n.request.UninstallFeedbackCallback {
	@Override
	public final void onResult(BdResultModel uninstallFeedback) {
		if (uninstallFeedback != null
				&& uninstallFeedback.getStatus() == 0) {
			// Only status 0 updates the switch. A missing or unparsable "type" keeps the default
			// 1, so only type 0 turns it on, e.g. " 0 " trims to 0 and stores true.
			int uninstallFeedbackType = 1;
			try {
				uninstallFeedbackType = Integer
						.parseInt(uninstallFeedback.getResult()
								.get("type").toString().trim());
			} catch (NumberFormatException e) {
			} catch (NullPointerException e) {
			}
			PreferenceUtil.putBoolean(
					"launcher.uninstall_feedback_switch",
					uninstallFeedbackType == 0);
		}

		// Runs even on a null or failed result, so the previously stored switch is applied.
		new Thread(new UninstallFeedbackTask()).start();
	}
}
