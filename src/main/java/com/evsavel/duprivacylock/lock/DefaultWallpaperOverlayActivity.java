/*
 * Password lock screen that shows the normal lock icon right after creation. With no stored theme
 * it puts a fixed drawable into logo_image, and otherwise it defers to the inherited icon logic.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evsavel.duprivacylock.lock.R;
import com.evsavel.duprivacylock.base.BasePreferences;

public class DefaultWallpaperOverlayActivity extends BaseOverlayActivity {
	@Override
	public void onCreate(Bundle paramBundle) {
    	super.onCreate(paramBundle);
    	applyTheme(false);
	}

	@Override
	protected final void setIconImage(String paramString) {
		String curTheme =
				BasePreferences.getCurThemePkgName(getApplicationContext());
		// A null or empty theme package name both count as no theme.
		if (TextUtils.isEmpty(curTheme)) {
			((ImageView) this.findViewById(R.id.logo_image)).setImageResource(2130838318) ;
		} else {
		    super.setIconImage(paramString);
		}
	}

}
