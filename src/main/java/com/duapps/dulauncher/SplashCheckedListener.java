/*
 * Saves the privacy agreement on every checkbox change and mirrors the state onto the overlay's
 * checkbox; setting an unchanged state does not fire the listener again, so no loop occurs.
 */
package com.duapps.dulauncher;

import android.widget.CompoundButton;

import com.baidu.util.AppSettings;

final class SplashCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private SplashOverlay owner;

    SplashCheckedListener(SplashOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.getInstance().setAgreePrivacy(isChecked);
        if (owner.checkBox != null) {
            owner.checkBox.setChecked(isChecked);
        }
    }
}
