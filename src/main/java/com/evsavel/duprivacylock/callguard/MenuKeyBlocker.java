/*
 * Dialog key listener that consumes the search key and lets every other key take its default
 * handling.
 */
package com.evsavel.duprivacylock.callguard;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截search键响应
 * 
 */
final class MenuKeyBlocker implements DialogInterface.OnKeyListener {
	MenuKeyBlocker(LockSettingsActivity lockSettingActivity) {
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so the dialog does not pass it on.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
