/*
 * Routes every key event on the attached view to LauncherKeyHandler and returns its result as
 * whether the event was consumed.
 */
package com.duapps.dulauncher;

import android.view.KeyEvent;
import android.view.View;

final class LauncherKeyListener implements View.OnKeyListener {
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return LauncherKeyHandler.handleKeyEvent(v, keyCode, event);
	}
}
