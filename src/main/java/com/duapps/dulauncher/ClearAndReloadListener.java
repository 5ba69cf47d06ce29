/*
 * On click, logs an event, empties the launcher's item and view caches, reloads and re-lays out
 * the launcher, and only then leaves workspace edit mode if it is active.
 */
package com.duapps.dulauncher;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;

final class ClearAndReloadListener implements View.OnClickListener {
	
	private Launcher launcher;
	
	ClearAndReloadListener(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onClick(View v) {
        PvAlarmScheduler.getInstance().sendEvent("150003", new String[0]);
        launcher.itemCache.clear();
        launcher.viewCache.clear();
        launcher.reload(false);
        launcher.refreshLayout();
        if (launcher.workspace.isInEditMode())
            launcher.workspace.exitEditMode(launcher.getEditTarget(), true);
	}
}
