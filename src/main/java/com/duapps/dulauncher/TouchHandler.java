/*
 * Watches touches without consuming them: false is returned, so the view still handles each event.
 */
package com.duapps.dulauncher;

import android.view.MotionEvent;
import android.view.View;

final class TouchHandler implements View.OnTouchListener {
    private Launcher launcher;

    TouchHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; on up, the x position is stored before
        // handleTouchUp, unless launcher.touchHandled is set.
        if (e.getAction() == 0) {
            Launcher.access$8000(launcher, false);
        } else if (e.getAction() == 1 && !launcher.touchHandled) {
            launcher.lastTouchX = e.getX();
            launcher.handleTouchUp((short) 1);
        }
        return false;
    }
}
