// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: one native ad slot. It asks
// the app's own ChannelAdController for the placement and hands the result to its listener; with
// the stand-in channels that is "no ad" or a time-out error.
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import java.util.List;

public class DuNativeAd {

    /** How long the channels may take together before a time-out error. */
    static final int TIMEOUT_MS = 5000;

    DuAdListener listener;
    DuAdData adData;
    private final ChannelAdController controller;

    public DuNativeAd(Context context, int placementId, int cacheSize) {
        controller = (ChannelAdController) PullRequestController.getInstance(context)
                .getPullController(placementId, TIMEOUT_MS);
    }

    public void setMobulaAdListener(DuAdListener adListener) {
        listener = adListener;
    }

    public void load() {
        controller.setCallback(new NativeAdCallbackBridge(this));
        controller.load();
    }

    public void fill() {
        controller.fill();
    }

    public void destory() {
        controller.destroy();
        if (adData != null) {
            adData.destory();
        }
    }

    public boolean isAdLoaded() {
        return adData != null;
    }

    public String getTitle() {
        return adData == null ? null : adData.getTitle();
    }

    public String getShortDesc() {
        return adData == null ? null : adData.getShortDesc();
    }

    public String getIconUrl() {
        return adData == null ? null : adData.getIconUrl();
    }

    public String getImageUrl() {
        return adData == null ? null : adData.getImageUrl();
    }

    public String getCallToAction() {
        return adData == null ? null : adData.getCallToAction();
    }

    public float getRatings() {
        return adData == null ? 0f : adData.getPts();
    }

    public void registerViewForInteraction(View view) {
        if (adData != null) {
            adData.registerViewForInteraction(view);
        }
    }

    public void registerViewForInteraction(View view, List<View> clickable) {
        if (adData != null) {
            adData.registerViewForInteraction(view, clickable);
        }
    }
}
