/*
 * Handles taps on the two entries of an app's popup menu. One entry opens the system app-details
 * settings page for the app's package, and the other starts the system uninstall flow for it. The
 * tapped view carries the AppInfo as its tag, which AppLongClickListener sets when it shows the
 * popup, and the popup is dismissed after every tap.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.R;

final class AppActionClickListener implements View.OnClickListener {

	private AppListAdapter owner;

	AppActionClickListener(AppListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		AppInfo appInfo = (AppInfo) v.getTag();
		if (appInfo != null) {
			// The package and activity names both come from the component in the app's launch
			// intent.
			String packageName = appInfo.intent.getComponent().getPackageName();
			String activityName = appInfo.intent.getComponent().getClassName();
			String fullName = packageName + ":" + activityName;
			if (v.getId() == R.id.allapps_popMenu_appInfo) {
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri packageUri = Uri.fromParts("package", packageName,
						null);
				intent.setData(packageUri);
				try {
					owner.mLauncher.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (v.getId() == R.id.allapps_popMenu_delete) {
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package",
						packageName, activityName));
				// NEW_TASK together with EXCLUDE_FROM_RECENTS starts the uninstall screen as its
				// own task, and that task stays out of the recents list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				try {
					owner.mLauncher.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// This runs even when the view has no app tag, so the menu closes after any tap.
		owner.mPopupWindow.dismiss();
	}
}
