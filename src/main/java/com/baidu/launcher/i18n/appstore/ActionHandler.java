/*
 * Reroutes ad click actions onto the fragment activity's UI thread: handleAction posts an
 * ActionRunnable, which calls openAction, which runs the base class's own handleAction.
 */
package com.baidu.launcher.i18n.appstore;

import android.app.Activity;

import com.daldato.common.dufamily.core.click.AdClickHandler;

final class ActionHandler extends AdClickHandler {
	private AppStoreFragment2 fragment;

	ActionHandler(AppStoreFragment2 fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void handleAction(String action) {
		fragment.activity.runOnUiThread(new ActionRunnable(this, action));
	}

	void openAction(String action) {
		super.handleAction(action);
	}
}
