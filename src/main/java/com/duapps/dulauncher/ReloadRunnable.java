/*
 * Leaves the launcher's drag mode at once: unanimated, with zero delay and null as the last
 * argument.
 */
package com.duapps.dulauncher;

final class ReloadRunnable implements Runnable {
	
	private Launcher launcher;
	
	ReloadRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
		launcher.exitDragModeDelayed(false, 0, null);
	}
}
