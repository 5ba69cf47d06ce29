/*
 * Measures how long each thumbnail fade-in really took and keeps the last six times in the
 * adapter's historyIds deque. Once six samples exist and their average exceeds 1.3 times the
 * animation's planned duration, it sets the adapter's selectAllPending flag, which
 * ThumbnailLoadingListener checks before starting a fade. It then clears the background that was
 * set on the parent when the fade began.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;

import java.util.Iterator;

final class FadeAnimationListener implements Animation.AnimationListener {
    private ThumbnailLoadingListener owner;
    private long startTime;
    private View view;

    FadeAnimationListener(ThumbnailLoadingListener owner, long startTime, View view) {
        this.owner = owner;
        this.startTime = startTime;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        long animEndTime = SystemClock.uptimeMillis();
        long animTime = animEndTime - this.startTime;
        this.owner.activity.historyIds.addLast(animTime);
        // Dropping the oldest entry keeps the window at six samples.
        if (this.owner.activity.historyIds.size() > 6) {
            this.owner.activity.historyIds.removeFirst();
        }

        // When the last six animations ran noticeably slower than planned, further fades are skipped.
        if (this.owner.activity.historyIds.size() == 6) {
            long totalTime = 0;

            long time;
            for(Iterator<Long> timeItem = this.owner.activity.historyIds.iterator(); timeItem.hasNext(); totalTime += time) {
                time = timeItem.next();
            }

            // Integer division truncates the average; with a 300 ms duration the limit is 390 ms,
            // so samples averaging 400 ms set the flag.
            long averageTime = totalTime / 6L;
            long duration = animation.getDuration();
            if ((double)averageTime > 1.3 * (double)duration) {
                this.owner.activity.selectAllPending = true;
            }
        }

        // Undoes the white background that ThumbnailLoadingListener sets before the fade starts.
        this.view.setBackgroundColor(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
