/*
 * Applies the stored uninstall-feedback switch on a background thread. When the switch is on, it
 * starts the process monitor through ToastHelper.reportProcess; when off, it stops it.
 */
package com.baidu.util;

import android.content.Context;

import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

final class UninstallFeedbackTask implements Runnable {
	@Override
	public final void run() {
		boolean feedbackSwitch = PreferenceUtil.getBooleanWithDefault(
				"launcher.uninstall_feedback_switch", false);
		if (feedbackSwitch) {
			ToastHelper.reportProcess();
		} else {
			try {
				Context context = LauncherApplication
						.getAppContext();
				if (context != null) {
					// The id comes from the same package name that reportProcess passes to
					// ProcessIdProvider, so stop targets that monitor.
					String processName = context.getPackageName();
					String id = ProcessIdProvider.getId(processName);
					ProcessMonitor.stop(id);
				}
			} catch (Throwable e) {
				ErrorLogger.logThrowable(e);
			}
		}
	}
}
