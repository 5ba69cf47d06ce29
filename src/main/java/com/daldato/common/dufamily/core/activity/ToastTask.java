/*
 * Shows the handler's message as a short toast through the activity; it is posted by
 * ToastClickHandler.onMessage.
 */
package com.daldato.common.dufamily.core.activity;

final class ToastTask implements Runnable {

	private ToastClickHandler loader;
	private String text;

	ToastTask(ToastClickHandler loader, String text) {
		this.loader = loader;
		this.text = text;
	}

	@Override
	public final void run() {
		loader.activity.showToast(text);
	}
}
