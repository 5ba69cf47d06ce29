/*
 * Opens the settings screen on click; request code 15 routes its result back to the launcher's
 * onActivityResult.
 */
package com.duapps.dulauncher;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.dusettings.DuSettingsActivity;

final class SettingsClickListener implements View.OnClickListener {
	private Launcher launcher;

	SettingsClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(launcher, DuSettingsActivity.class);
		launcher.startActivityForResult(intent,
				15);
	}
}
