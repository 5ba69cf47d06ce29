/*
 * Holds one toast request and, when run on its worker thread, posts a ToastUiRunnable to the
 * helper's main handler.
 */
package com.baidu.util;

final class ToastShowTask implements Runnable {

	ToastShowTask(ToastHelper outer, String text, int duration) {
		this.outer = outer;
		this.text = text;
		this.duration = duration;
	}

	final ToastHelper outer;
	final String text;
	final int duration;

	@Override
	public final void run() {
		outer.mainHandler.post(new ToastUiRunnable(this));
	}
}
