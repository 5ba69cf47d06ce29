/*
 * Handler that steps a BdIntegrateScrollView's content toward scroll position zero. It re-posts
 * itself every 5 milliseconds until the distance reaches zero or scrolling is cleared.
 */
package com.baidu.launcher.i18n.folder;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    private BdIntegrateScrollView scrollView;

    ScrollHandler(BdIntegrateScrollView integrateScrollView) {
        this.scrollView = integrateScrollView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (scrollView.scrollDistance == 0 || !scrollView.scrolling) {
            return;
        }
        scrollView.scrollDistance -= scrollView.scrollStep;
        // Clamps overshoot: with distance 12 and step 5, positions go 7, then 2, then -3, which is
        // clamped to 0.
        if ((scrollView.scrollStep < 0 && scrollView.scrollDistance > 0)
                || (scrollView.scrollStep > 0 && scrollView.scrollDistance < 0)) {
            scrollView.scrollDistance = 0;
        }
        scrollView.content.scrollTo(0, scrollView.scrollDistance);
        sendEmptyMessageDelayed(0, 5);
    }
}
