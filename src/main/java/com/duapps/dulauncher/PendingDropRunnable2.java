/*
 * Deferred step that completes a widget drop with the two stored ints, then clears the target
 * layout's drop-pending flag only after the drop has finished.
 */
package com.duapps.dulauncher;

final class PendingDropRunnable2 implements Runnable {
	
	private CellLayout layout;
	private int cellX;
	private int cellY;
	private Launcher launcher;
	
	PendingDropRunnable2(Launcher launcher, int toScreen, int sourceScreen, CellLayout targetLayout) {
		this.launcher = launcher;
		this.cellX = toScreen;
		this.cellY = sourceScreen;
		this.layout = targetLayout;
	}
	
	@Override
	public final void run() {
		launcher.completeWidgetDrop(cellX, cellY);
		layout.setDropPending(false);
		
	}
}
