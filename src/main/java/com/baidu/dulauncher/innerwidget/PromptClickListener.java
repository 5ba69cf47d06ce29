/*
 * Click handler for the prompt bar's clean icon. It hides the bar at once, then either starts the
 * splash activity of DUPLAY_PACKAGE or opens that package's store page and records the event.
 * Either way it sends a stat event.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.baidu.util.cache.StatParams2;

final class PromptClickListener implements View.OnClickListener {
    private MessageBar owner;
    private boolean installed;
    private Context context;

    PromptClickListener(MessageBar owner, boolean installed, Context context) {
        this.owner = owner;
        this.installed = installed;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Removing the pending 1001 first stops the handler from starting a second fade on the
        // same child.
        owner.hideHandler.removeMessages(1001);
        View child = owner.container.getChildAt(0);
        if (child != null) {
            owner.fadeOut(child);
        }
        // installed was captured when the listener was created, so it reflects the state at the
        // first showPrompt call, not the state at click time.
        if (installed) {
            Intent i = new Intent();
            i.setClassName(MessageBar.DUPLAY_PACKAGE,
                    "com.daldato.optimizer.EnteringSplashActivity");
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ClipboardUtil.openPlayStore(context, MessageBar.DUPLAY_PACKAGE);
            RecommendAppCache.getInstance().putEvent(MessageBar.DUPLAY_PACKAGE, "030005");
        }

        // stats
        final PvAlarmScheduler sch = PvAlarmScheduler.getInstance();
        sch.sendEvent("030003", StatParams2.toFlag(installed));
    }
}
