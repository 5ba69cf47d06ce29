/*
 * Animates a pull-to-refresh view's scroll position from startY to endY over a duration. It
 * reposts itself each frame until it reaches endY or stop() is called, then notifies an optional
 * listener. The first run only records the start time, so movement begins on the second frame. The
 * interpolator is read from the target when the runnable is constructed.
 */
package com.baidu.view.pulltorefresh;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements java.lang.Runnable
{

    private final Interpolator interpolator;
    private final int endY;
    private final int startY;
    private final long duration;
    private com.baidu.view.pulltorefresh.OnSmoothScrollFinished listener;
    private boolean continueRunning;
    /**
     * -1 marks that no frame has run yet; the first run() stores the clock here.
     */
    private long startTime;
    /**
     * Starts at -1 so that the loop does not see endY == currentY before any position has been
     * set.
     */
    private int currentY;
    private com.baidu.view.pulltorefresh.PullToRefreshBase target;

    public SmoothScrollRunnable(com.baidu.view.pulltorefresh.PullToRefreshBase pulltorefreshbase, int i, int j, long l, com.baidu.view.pulltorefresh.OnSmoothScrollFinished onsmoothscrollfinished)
    {
        target = pulltorefreshbase;
        continueRunning = true;
        startTime = -1L;
        currentY = -1;
        startY = i;
        endY = j;
        interpolator = pulltorefreshbase.scrollInterpolator;
        duration = l;
        listener = onsmoothscrollfinished;
    }

	@Override
    public final void run()
    {
        if(startTime == -1L)
        {
            startTime = System.currentTimeMillis();
        } else
        {
            long l = System.currentTimeMillis() - startTime;
            // Converts elapsed time to thousandths of the duration, then clamps to 0..1000. For
            // example, 150 ms into 300 ms gives 500, which becomes 0.5 below. A zero duration
            // would divide by zero here.
            l = 1000L * l / duration;
            l = Math.max(Math.min(l, 1000L), 0L);
            // The offset from startY scales the total distance by the interpolated fraction. With
            // startY 0, endY -200 and a linear value of 0.5, i = round(0.5 * 200) = 100, so
            // currentY = 0 - 100 = -100.
            int i = Math.round(interpolator.getInterpolation((float)l / 1000F) * (float)(startY - endY));
            currentY = startY - i;
            target.setScrollPosition(currentY);
        }
        // Keeps reposting until the rounded position equals endY. On the first frame currentY is
        // still -1, which almost always forces another frame.
        if(continueRunning && endY != currentY)
        {
            View view = target;
            // API 16 and later syncs with the display frame; older versions approximate 60 fps
            // with a 16 ms delay.
            if(Build.VERSION.SDK_INT >= 16)
            {
                if(view != null)
                {
                    view.postOnAnimation(this);
                }
            } else
            if(view != null)
            {
                view.postDelayed(this, 16L);
            }
        } else
        if(listener != null)
        {
            listener.onSmoothScrollFinished();
        }
    }

    public final void stop()
    {
        // Clearing the flag covers a run already executing; removeCallbacks drops any frame
        // already queued.
        continueRunning = false;
        target.removeCallbacks(this);
    }
}
