/*
 * Fills the ad slot of a wallpaper cell once a native ad is ready. Rating and title are set
 * directly, while the icon and the cover image load through the shared image loader with the
 * adapter's display options. The cover image view is then registered with the ad for interaction.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.mobula.NativeAdCallback;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.dulauncher.LauncherApplication;

final class NativeAdBinder implements NativeAdCallback {
    private AdLoadListener parent;

    NativeAdBinder(AdLoadListener parent2) {
        this.parent = parent2;
    }

    @Override // com.baidu.launcher.i18n.mobula.NativeAdCallback
    public final void onAdReady(NativeAd ad) {
        this.parent.holder.adRating.setRating(ad.getAdStarRating());
        this.parent.holder.adTitle.setText(ad.getAdTitle());
        LauncherApplication.getImageLoader().displayImage(ad.getAdIconUrl(), this.parent.holder.adIcon, this.parent.adapter.imageOptions, null);
        LauncherApplication.getImageLoader().displayImage(ad.getAdCoverImageUrl(), this.parent.holder.image, this.parent.adapter.imageOptions, null);
        ad.registerViewForInteraction(this.parent.holder.image);
    }
}
