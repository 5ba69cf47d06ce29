/*
 * Calls showAllApps(true) on click, but ignores the click while the workspace is switching state.
 */
package com.duapps.dulauncher;

import android.view.View;

final class ShowAllAppsClickListener implements View.OnClickListener {
	
	private Launcher launcher;
	
	ShowAllAppsClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		if (!launcher.workspace.isSwitchingState()) {
			launcher.showAllApps(true);
		}
	}
}
