/*
 * Handles the scratch click. It scrolls the list back for 1000 ms, reports an event, then posts
 * DelayedScrollRunnable to start the scratch animation once the scroll is done.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.view.View;

import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;

final class ScrollClickListener implements View.OnClickListener {
    final LuckyScratchActivity activity;

    ScrollClickListener(LuckyScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isAnimating) {
            return;
        }

        // On a 1920 px tall screen this is 921 px, scrolled upward because the distance is
        // negative.
        int scrollY = (int) (DipUtils.getScreenHeight() * 0.48);
        activity.listView.smoothScrollBy(-scrollY, 1000);

        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("300011", new String[0]);

        // The delay matches the 1000 ms scroll duration, so the animation starts only after the
        // scroll has finished.
        activity.listView.postDelayed(new DelayedScrollRunnable(this), 1000L);
    }
}
