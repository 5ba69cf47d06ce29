/*
 * Runs when the password view's fade in hidePwdAnimated ends. It detaches the view, clears the
 * manager's gesture flag and returns state to NORMAL, so later hide calls and gesture ends are no
 * longer blocked.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.animation.Animation;

import com.baidu.launcher.i18n.widget.AnimationEndAdapter;
import com.baidu.view.ViewUtil;

final class GesturePwdAnimListener extends AnimationEndAdapter {
    private HideAppsManager manager;

    GesturePwdAnimListener(HideAppsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewUtil.removeFromParent(manager.pwdView);
        HideAppsManager.access$3100(manager, false);
        manager.state = HideAppsState.NORMAL;
    }
}
