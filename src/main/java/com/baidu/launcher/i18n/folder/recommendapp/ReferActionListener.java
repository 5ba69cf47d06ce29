/*
 * Click handler for a refer view's action button, choosing between a cached store link and a fresh
 * lookup. With no cached URL it swaps the content for a spinning loading icon, posts the view's
 * hide runnable for three seconds later and asks the manager to open the refer view; with a cached
 * URL it opens it, hides the view and caches the app.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.text.TextUtils;
import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.duapps.dulauncher.Launcher;

final class ReferActionListener implements View.OnClickListener {
    ReferActionListener(BdRecommendAppReferView referView) {
        this.referView = referView;
    }

    private BdRecommendAppReferView referView;

    @Override
    public final void onClick(View v) {
        String url = RecommendAppManager.getInstance().getCachedUrl(referView.app.getPackageName());
        if (TextUtils.isEmpty(url)) {
            referView.contentView.setVisibility(View.GONE);
            referView.loadingIcon.clearAnimation();
            referView.loadingIcon.startAnimation(referView.rotateAnim);
            referView.loadingIcon.setVisibility(View.VISIBLE);

            referView.handler.postDelayed(referView.hideRunnable, 3000);

            RecommendAppManager.getInstance().openReferView(Launcher.getInstance(),
                    referView.app, referView.source, referView.listener);
        }
        else {
            RecommendAppManager.getInstance().openStoreLink(Launcher.getInstance(), url);
            referView.setVisibility(View.GONE);
            RecommendAppCache.getInstance().putRecommendApp(referView.app.getPackageName(), referView.app);
        }

        if (!TextUtils.isEmpty(referView.app.getReferrer())) {
            RecommendAppManager.getInstance().reportDownload(referView.app.getReferrer());
        }

        // The third field is "0" for OfferSource.OTHER apps, else "1"; the last "1" marks the
        // action button.
        PvAlarmScheduler.getInstance().sendEvent(
                "210005",
                referView.source, referView.app.getPackageName(),
                referView.app.getSource() == OfferSource.OTHER ? "0" : "1",
                "1");
    }
}
