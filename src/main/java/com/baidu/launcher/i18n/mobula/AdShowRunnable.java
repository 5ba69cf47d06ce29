/*
 * Binds a freshly loaded DuNativeAd into its AdContainer on the container's handler, then arranges
 * the images and close button for the config's layout, sends a show event and notifies the
 * container's AdShowCallback.
 */
package com.baidu.launcher.i18n.mobula;

import android.view.View;

import com.baidu.util.StringUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.ad.DuNativeAd;

final class AdShowRunnable implements Runnable {
    private AdContainer container;
    private DuNativeAd ad;

    AdShowRunnable(AdContainer container, DuNativeAd ad) {
        this.container = container;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // Nothing happens if showAd never created a holder, so neither the counter nor the
        // callback fires.
        if (null == container.adViewHolder) {
            return;
        }
        // The show is counted before binding, so a bind that throws still counts.
        if (!container.ignoreAccountShowTime) {
            AdViewHolder.incrementShowTimes(container.placementId);
        }
        try {
            container.adViewHolder.bindAd(ad, container);

            String layout = container.pidConfig == null ? "" : container.pidConfig
                    .getB();
            // Layouts 200001 and 200002 switch to the secondary image with a close button; any
            // other value, including a missing config, keeps the primary image.
            if ("200001".equals(layout) || "200002".equals(layout)) {
                container.primaryImage.setVisibility(View.GONE);
                container.secondaryImage.setVisibility(View.VISIBLE);
                container.closeButton.setVisibility(View.VISIBLE);

                // This runs after bindAd made the rating bar visible, so it must stay after the
                // bind to hide it.
                if ("200002".equals(layout)) {
                    if (null != container.adViewHolder.ratingBar) {
                        container.adViewHolder.ratingBar.setVisibility(View.GONE);
                    }
                }
            } else {
                container.primaryImage.setVisibility(View.VISIBLE);
                container.secondaryImage.setVisibility(View.GONE);
                container.closeButton.setVisibility(View.GONE);
            }

            String aN = container.pidConfig == null ? "" : container.pidConfig
                    .getN();
            String event = "";
            // Show events exist only for N 1001, 1003 and 1002; other values send none.
            if (!StringUtil.isBlank(aN)) {
                if ("1001".equals(aN)) {
                    event = "230000";
                } else if ("1003".equals(aN)) {
                    event = "230002";
                } else if ("1002".equals(aN)) {
                    event = "230004";
                }
            }
            if (!StringUtil.isBlank(event)) {
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent(event);
            }

            if (null != container.showCallback) {
                container.showCallback.onAdShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
