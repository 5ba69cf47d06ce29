/*
 * Runs when the action button's delayed hide fires: stops and hides the spinner, restores the
 * content and hides the refer view. If the manager's loadingReferView flag is still true and an
 * app is bound, it opens the store page for that package and logs an event; any bound app is then
 * stored as a pending recommendation.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.view.View;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.duapps.dulauncher.Launcher;

final class ReferHideRunnable implements Runnable {
    ReferHideRunnable(BdRecommendAppReferView referView) {
        this.referView = referView;
    }

    private BdRecommendAppReferView referView;

    @Override
    public final void run() {
        // clearAnimation stops the rotation that ReferActionListener started.
        referView.loadingIcon.clearAnimation();
        referView.loadingIcon.setVisibility(View.GONE);
        referView.contentView.setVisibility(View.VISIBLE);
        referView.setVisibility(View.GONE);
        
        if (RecommendAppManager.getInstance().loadingReferView) {
            if (referView.app != null) {
                ClipboardUtil.openPlayStore(Launcher.getInstance(), referView.app.getPackageName());

                PvAlarmScheduler.getInstance().sendEvent(
                        "210007",
                        referView.source, referView.app.getPackageName(),
                        "1",
                        "0",
                        "0");
            }
        }

        if (referView.app != null) {
            RecommendAppCache.getInstance().putPendingRecommendApp(referView.app.getPackageName(), referView.app);
        }
    }
}
