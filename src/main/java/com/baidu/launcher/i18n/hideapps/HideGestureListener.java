/*
 * Turns two-finger scrolls into GestureCallback events for HideAppsManager. onDown clears the
 * flags, and the first two-finger scroll only sets started. Later scrolls call onGestureStart
 * until the password view or panel is visible, then forward each scroll's negated vertical
 * distance as a move and remember it. The owner must call finishGesture when the touch ends; it
 * sends that last delta to onGestureEnd if this gesture reached the move phase.
 */
package com.baidu.launcher.i18n.hideapps;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.duapps.dulauncher.Launcher;

public final class HideGestureListener extends GestureDetector.SimpleOnGestureListener {
    private boolean started = false;
    private boolean moved = false;
    /**
     * Holds the negated distanceY. Since distanceY is the old position minus the new one, a finger
     * going from y=100 to y=112 gives distanceY -12 and a stored delta of 12.
     */
    private float lastDelta = 0;
    private Launcher launcher;
    private GestureCallback callback;
    public HideGestureListener(Launcher launcher) {
        this.launcher = launcher;
        callback = HideAppsManager.getInstance();
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        if (launcher.canStartGesture()) {
            if (e2.getPointerCount() == 2) {
                if (started) {
                    if (HideAppsManager.getInstance().isPanelVisible() || HideAppsManager.getInstance().isGestureVisible()) {
                        // Moves are forwarded only after this gesture itself called
                        // onGestureStart, so a fresh scroll does not drag a view that was opened
                        // some other way.
                        if (moved) {
                            if (callback != null) {
                                callback.onGestureMove(-distanceY);
                            }
                            lastDelta = -distanceY;
                        }
                    } else {
                        // 隐藏应用界面尚未显示，开始手势
                        if (callback != null) {
                            callback.onGestureStart();
                        }
                        moved = true;
                    }
                } else {
                    started = true;
                    lastDelta = 0;
                }
            }
        }
        // SimpleOnGestureListener returns false here, so the scroll is never reported as consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    @Override
    public boolean onDown(MotionEvent e) {
        started = false;
        moved = false;
        return super.onDown(e);
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }
    /**
     * Always returns false and clears both flags, so the next touch starts fresh even before
     * onDown.
     */
    public boolean finishGesture() {
        if (started && moved && callback != null) {
            callback.onGestureEnd(lastDelta);
        }
        started = false;
        moved = false;
        return false;
    }
    public boolean isMoved() {
        return moved;
    }
}
