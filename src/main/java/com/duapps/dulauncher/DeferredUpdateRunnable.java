/*
 * Runs the workspace's deferred update when posted, and does nothing while the workspace is still
 * null.
 */
package com.duapps.dulauncher;

final class DeferredUpdateRunnable implements Runnable {
	
	private Launcher launcher;
	
	DeferredUpdateRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
		if (launcher.workspace != null) {
			launcher.workspace.runDeferredUpdate();
		}
	}
}
