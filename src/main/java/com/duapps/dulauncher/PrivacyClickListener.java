/*
 * Opens the privacy activity with an explicit intent when clicked, using the overlay's launcher as
 * context, so owner.launcher must already be set by SplashOverlay.initViews.
 */
package com.duapps.dulauncher;

import android.content.Intent;
import android.view.View;

import com.baidu.launcher.i18n.privacy.BdPrivacyActivity;

final class PrivacyClickListener implements View.OnClickListener {
    private SplashOverlay owner;

    PrivacyClickListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onClick(View view) {
        Intent privacyIntent = new Intent();
        privacyIntent.setClass(owner.launcher, BdPrivacyActivity.class);
        owner.launcher.startActivity(privacyIntent);
    }
}
