/*
 * Restores the view's alpha and animation state, then detaches the group from its parent and
 * empties it.
 */
package com.baidu.launcher.i18n.hideapps;

final class CleanupRunnable implements Runnable {
	private RevealEndListener owner;

	CleanupRunnable(RevealEndListener reveal) {
		owner = reveal;
	}

	public final void run() {
		owner.view.clearAnimation();
		owner.view.setAlpha(1.0f);
		owner.parent.removeView(owner.group);
		owner.group.removeAllViews();
	}
}
