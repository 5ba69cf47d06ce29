/*
 * Ends the fade-out started by hideHiddenApps. It removes the password view, clears the gesture
 * flag, detaches the panel and returns state to NORMAL, and it marks the item store inactive so
 * isPanelVisible turns false.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.animation.Animation;

import com.baidu.launcher.i18n.widget.AnimationEndAdapter;
import com.baidu.view.ViewUtil;

final class HiddenAppsAnimListener extends AnimationEndAdapter {
    private HideAppsManager manager;

    HiddenAppsAnimListener(HideAppsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewUtil.removeFromParent(manager.pwdView);
        HideAppsManager.access$3100(manager, false);
        manager.hiddenApps.onDetach();
        manager.state = HideAppsState.NORMAL;
        manager.itemList.active = false;
    }
}
