/*
 * Tears down the swipe overlay after PanelAnimatorListener: it detaches and empties the container.
 * Then, depending on sActive, it either marks the store inactive and clears the gesture flag, or
 * re-shows the password view directly on the drag layer.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.ViewGroup;

import com.duapps.dulauncher.DragLayer;
import com.duapps.dulauncher.Launcher;

final class PanelRemoveRunnable implements Runnable {
    private PanelAnimatorListener listener;

    PanelRemoveRunnable(PanelAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.owner.container != null) {
            ViewGroup parent = (ViewGroup) listener.owner.container.getParent();
            if (parent != null) {
                parent.removeView(listener.owner.container);
            }
            // Emptying the container frees the password view; otherwise it would keep the
            // container as its parent, and showGesturePwd's non-hover branch would skip adding it.
            listener.owner.container.removeAllViews();
        }
        if (!HideAppsManager.sActive.get()) {
            listener.owner.itemList.active = false;
            HideAppsManager.access$3100(listener.owner, false);
        } else {
            DragLayer views = Launcher.getInstance().getDragLayer();
            if (views != null) {
                // A gesture-shown view reuses the mode saved in position; otherwise the launcher's
                // current page is passed as the mode.
                if (listener.owner.fromGesture) {
                    listener.owner.showGesturePwd(views, listener.owner.position, false);
                } else {
                    listener.owner.showGesturePwd(views, Launcher.getInstance().getCurrentPage(), false);
                }
            }
        }
    }
}
