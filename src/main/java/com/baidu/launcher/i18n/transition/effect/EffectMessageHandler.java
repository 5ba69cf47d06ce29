/*
 * Drives the effect preview animation: each message 1 scrolls the preview to page 1 or back to
 * page 0, depending on the activity's autoplay flag, then flips that flag and reposts itself after
 * one second.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.os.Handler;
import android.os.Message;

final class EffectMessageHandler extends Handler {
    private TransitionEffectActivity activity;

    EffectMessageHandler(TransitionEffectActivity act) {
        this.activity = act;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == 1) {
                if (this.activity.autoplay) {
                    this.activity.pageView.scrollToPage(1);
                } else {
                    this.activity.pageView.scrollToPage(0);
                    this.activity.pageIndex++;
                }
                this.activity.autoplay = !this.activity.autoplay;
                // pageIndex counts returns to page 0, and posting stops once it reaches 2; with
                // pageIndex 0 and autoplay set, the pages go 1, 0 (index 1), 1, 0 (index 2), then
                // stop.
                if (this.activity.pageIndex < 2) {
                    this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(1), 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
