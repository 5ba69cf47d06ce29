/*
 * Calls advance() on one widget view when run; the view must implement Advanceable or the cast
 * fails.
 */
package com.duapps.dulauncher;

import android.view.View;
import android.widget.Advanceable;

final class AdvanceRunnable implements Runnable {
    private View view;

    AdvanceRunnable(LauncherHandler launcherHandler, View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ((Advanceable) view).advance();
    }
}
