/*
 * Receives the result of the ad request made for one wallpaper ad cell. Arrived ads go to the
 * adapter's current loader along with a NativeAdBinder that fills this listener's view holder, and
 * load errors are ignored.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.duapps.ad.AdError;
import com.duapps.ad.list.AdListArrivalListener;

import java.util.List;

final class AdLoadListener implements AdListArrivalListener {
    final WallpaperAdapter adapter;
    final ViewHolder holder;

    AdLoadListener(WallpaperAdapter adapter2, ViewHolder viewHolder) {
        this.adapter = adapter2;
        this.holder = viewHolder;
    }

    @Override // com.duapps.ad.list.AdListArrivalListener
    public final void onAdLoaded(List acts) {
        // releaseAd may have cleared the loader before the ads arrive, in which case they are
        // dropped.
        if (this.adapter.adLoader != null) {
            this.adapter.adLoader.onAdsArrived(acts, null, new NativeAdBinder(this));
        }
    }

    @Override // com.duapps.ad.list.AdListArrivalListener
    public final void onAdError(AdError error) {
    }
}
