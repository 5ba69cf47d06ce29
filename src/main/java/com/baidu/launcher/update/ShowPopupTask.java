/*
 * Places the already built update popup at the bottom of the screen, offset by the distance from
 * the dock's bottom edge to the bottom of the screen.
 */
package com.baidu.launcher.update;

import android.view.Gravity;
import android.view.View;

import com.baidu.util.DipUtils;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

final class ShowPopupTask implements Runnable {
    private AutoUpdateHandler updateHandler;
    
    ShowPopupTask(AutoUpdateHandler updateHandler) {
        this.updateHandler = updateHandler;
    }
    
    /** Show the popup above the dock, retrying until the launcher is ready. */
    @Override
    public final void run() {
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            View view = launcher.findViewById(R.id.dock_bar);
            if (view != null) {
                // Example: a screen height of 1920 and a dock bottom of 1800 give a y offset of
                // 120 from the bottom.
                this.updateHandler.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,
                        DipUtils.getScreenHeight() - view.getBottom());
                return;
            }
        }
        // 3 × 1000 = 3,000 ms between attempts; the task reposts itself with no cap on the number
        // of attempts.
        updateHandler.postDelayed(this, 3*1000);
    }
}
