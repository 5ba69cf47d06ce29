/*
 * Runs on the main thread to show one request on the shared short toast, setting its text and
 * duration under the helper's lock and showing it after the lock is released.
 */
package com.baidu.util;

import android.os.Build;

final class ToastUiRunnable implements Runnable {
	private ToastShowTask task;

	ToastUiRunnable(ToastShowTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (task.outer.lock) {
			if (Build.VERSION.SDK_INT >= 14) {
				// API 14 及以上不取消已有的 Toast
			} else {
				if (task.outer.longToast != null) {
					task.outer.longToast.cancel();
				}
				if (task.outer.shortToast != null) {
					task.outer.shortToast.cancel();
				}
			}
			// Only the short toast is ever shown here; the requested duration decides how long it
			// stays.
			task.outer.messageView.setText(task.text);
			task.outer.shortToast.setDuration(task.duration);
		}
		task.outer.shortToast.show();

	}
}
