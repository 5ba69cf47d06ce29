/*
 * Posts itself with the system long-press delay; if the press is still pending and the view is
 * still shown, it fires the view's long click.
 */
package com.duapps.dulauncher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs a view's long click when it stays pressed for the long-press time; cancel() stops it.
 */
final class LongPressChecker implements Runnable {
    private final View view;
    private boolean pending;

    LongPressChecker(View view) {
        this.view = view;
    }

    void start() {
        // Cancelling first drops any earlier post, so only one countdown is ever queued.
        cancel();
        pending = true;
        view.postDelayed(this, ViewConfiguration.getLongPressTimeout());
    }

    void cancel() {
        pending = false;
        view.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Without a parent or window focus the view is gone or covered, so no long click fires.
        // Clearing pending first makes it fire once.
        if (pending && view.getParent() != null && view.hasWindowFocus()) {
            pending = false;
            view.performLongClick();
        }
    }
}
