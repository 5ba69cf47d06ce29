/*
 * Keeps a self-reposting message on the main looper that invalidates flowerView every 50 ms while
 * the view is VISIBLE.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Redraws the falling flowers frame by frame while they are shown. */
final class ScratchRedrawHandler extends Handler {
    private static final int MSG_REDRAW = 1;
    private static final long FRAME_MS = 50;
    private final LuckyScratchWidgetView widget;

    ScratchRedrawHandler(LuckyScratchWidgetView widget) {
        super(Looper.getMainLooper());
        this.widget = widget;
    }

    /** Starts redrawing after the delay. */
    void scheduleRedraw(long delay) {
        // Drops any pending frame first, so repeated calls never start a second loop.
        removeMessages(MSG_REDRAW);
        sendEmptyMessageDelayed(MSG_REDRAW, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        // A view that is GONE or INVISIBLE ends the loop, and scheduleRedraw must be called again
        // to restart it.
        if (msg.what == MSG_REDRAW && widget.flowerView.getVisibility() == View.VISIBLE) {
            widget.flowerView.invalidate();
            sendEmptyMessageDelayed(MSG_REDRAW, FRAME_MS);
        }
    }
}
