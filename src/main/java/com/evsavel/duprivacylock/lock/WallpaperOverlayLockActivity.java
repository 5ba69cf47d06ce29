/*
 * Password lock screen that keeps the latest created instance in a static field and shows the
 * normal lock icon after creation. With no stored theme it puts a fixed drawable into logo_image
 * inside lockView, and otherwise it uses the inherited icon logic.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evsavel.duprivacylock.lock.R;
import com.evsavel.duprivacylock.base.BasePreferences;

public class WallpaperOverlayLockActivity extends BaseOverlayActivity {

	public static WallpaperOverlayLockActivity instance = null;

	@Override
	public void onCreate(Bundle paramBundle) {
		// Assigned before super.onCreate, so it already points at this screen while the base setup
		// runs.
		instance = this;
		super.onCreate(paramBundle);
		applyTheme(false);
	}
 

	@Override
	protected final void setIconImage(String paramString) {
		String curTheme =
				BasePreferences.getCurThemePkgName(getApplicationContext());
		// A null or empty theme package name both count as no theme.
		if (TextUtils.isEmpty(curTheme)) {
			((ImageView) this.lockView.findViewById(R.id.logo_image)).setImageResource(2130837982) ;
		} else {
		    super.setIconImage(paramString);
		}
	}
}
