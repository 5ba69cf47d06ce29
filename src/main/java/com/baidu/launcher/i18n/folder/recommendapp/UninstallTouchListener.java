/*
 * Consumes any touch that reaches the attached view itself, so it stops there instead of passing
 * to parents.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.view.MotionEvent;
import android.view.View;

final class UninstallTouchListener implements View.OnTouchListener {

    UninstallTouchListener(BdUninstallAppTipsView uninstallTipsView) {

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
