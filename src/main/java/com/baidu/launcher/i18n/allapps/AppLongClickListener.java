/*
 * Shows the app popup menu on a long press. The menu drops down below the pressed icon unless it
 * would run past the right or bottom edge of the screen; in that case it is shown at a shifted
 * absolute position instead. Afterwards both menu entries are tagged with the pressed app so
 * AppActionClickListener can act on it, and the delete entry is hidden for system apps.
 */
package com.baidu.launcher.i18n.allapps;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.R;

final class AppLongClickListener implements View.OnLongClickListener {

	private AppListAdapter owner;

	AppLongClickListener(AppListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		DisplayMetrics dm = new DisplayMetrics();
		owner.mLauncher.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// y is where the popup's bottom would land if dropped below the view: the view's top on
		// screen, plus the view's height, plus the popup's measured height.
		int y = location[1] + v.getHeight() + owner.mPopupContentView.getMeasuredHeight();
		int x = location[0] + owner.mPopupContentView.getMeasuredHeight();
		int adjustedX = location[0];
		int adjustedY = location[1];
		boolean overRight = false;
		boolean overBottom = false;
		// 点击位置靠右
		if (x > screenWidth) {
			// Shifts left by the overflow. For example, with a screen width of 1080, a left edge
			// of 1000 and a popup measure of 200, x is 1200, so adjustedX = 1000 - 120 = 880.
			adjustedX =  location[0] - (x - screenWidth);
			overRight = true;
		}
		// 点击位置靠下
		if (y > screenHeight) {
			// Flips the popup above the view, with its top one popup height above the view's top.
			adjustedY = location[1] - owner.mPopupContentView.getMeasuredHeight();
			overBottom = true;
		}
		if (overRight || overBottom) {
			if (!overBottom) {
				// When only the right edge overflows, the popup is moved down one view height so
				// it still sits below the view.
				adjustedY = adjustedY + v.getHeight();
			}
			owner.mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, adjustedX, adjustedY);
		} else {
			// With no overflow, the popup is anchored directly under the view.
			owner.mPopupWindow.showAsDropDown(v);
		}
		AppInfo appInfo = (AppInfo) v.getTag();
		owner.mPopupContentView.findViewById(R.id.allapps_popMenu_appInfo).setTag(appInfo);
		owner.mPopupContentView.findViewById(R.id.allapps_popMenu_delete).setTag(
				appInfo);
		String packageName = appInfo.intent.getComponent().getPackageName();
		if (owner.isSystemApp(packageName)) {
			owner.mPopupContentView.findViewById(R.id.allapps_popMenu_delete)
					.setVisibility(View.GONE);
		} else {
			owner.mPopupContentView.findViewById(R.id.allapps_popMenu_delete)
					.setVisibility(View.VISIBLE);
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
