/*
 * Forwards clicks to the launcher's own onClick, but drops them while the workspace is switching
 * state.
 */
package com.duapps.dulauncher;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
	
	private Launcher launcher;
	
	ViewClickListener(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void onClick(View v) {
		if (!launcher.workspace.isSwitchingState()) {
			launcher.onClick(v);
		}
	}
}
