/*
 * Deferred step that finishes adding a widget and then leaves drag mode. run passes the stored id
 * and view along with the launcher's pendingAddInfo container and screen, then exits after 300
 * with animation when the flag is non-zero.
 */
package com.duapps.dulauncher;

import android.appwidget.AppWidgetHostView;

final class AddWidgetRunnable implements Runnable {
	
	private int screenId;
	private AppWidgetHostView hostView;
	private int animated;
	private Launcher launcher;
	
	AddWidgetRunnable(Launcher launcher, int id, AppWidgetHostView view, int boolFlag) {
		this.launcher = launcher;
		screenId = id;
		hostView = view;
		animated = boolFlag;
	}
	
	@Override
	public final void run() {
		launcher.completeAddWidget(screenId, launcher.pendingAddInfo.container, launcher.pendingAddInfo.screenId, hostView, null);
        launcher.exitDragModeDelayed(animated != 0, 300, null);
	}
}
