package com.baidu.launcher.i18n.appstore;

/**
 * Carries one action string to the base class's handleAction on the UI thread.
 */
final class ActionRunnable implements Runnable {
	private ActionHandler handler;
	private String action;

	ActionRunnable(ActionHandler handler, String action) {
		this.handler = handler;
		this.action = action;
	}

	@Override
	public void run() {
		this.handler.openAction(this.action);
	}
}
