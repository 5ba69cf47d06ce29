/*
 * Setting GONE is the state the redraw loop checks: its next pending frame finds the view not
 * VISIBLE and posts no further frame.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.View;

/** Hides the falling flowers, which also ends their redrawing. */
final class HideScratchViewRunnable implements Runnable {
    private final LuckyScratchWidgetView widget;

    HideScratchViewRunnable(LuckyScratchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        widget.flowerView.setVisibility(View.GONE);
    }
}
