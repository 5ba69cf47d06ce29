/*
 * Drives the banner's timed page advances: message 0 moves one page and reschedules itself every
 * four seconds while auto-scroll is on and no finger is down, and message 1 only schedules the
 * first advance.
 */
package com.daldato.common.dufamily.core.view;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
    private AdPagerView owner;
    AutoScrollHandler(AdPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Clears queued copies of the same message so advances never pile up.
        removeMessages(msg.what);
        if (msg.what == 0) {
            owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1, true);
            if (owner.autoScroll && !owner.userTouching) {
                sendEmptyMessageDelayed(0, 4000);
            }
        } else if (msg.what == 1 && owner.autoScroll && !owner.userTouching) {
            sendEmptyMessageDelayed(0, 4000);
        }
    }
}
