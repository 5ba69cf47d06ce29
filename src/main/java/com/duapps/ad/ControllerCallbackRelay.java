/*
 * Passes each cache event on to the owning controller's callback field, reading it at event time
 * so a later setCallback takes effect; events are dropped while it is null.
 */
package com.duapps.ad;

final class ControllerCallbackRelay implements DuAdDataCallBack {

    private ChannelAdController controller;

    ControllerCallbackRelay(ChannelAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdClick() {
        if (controller.callback != null) {
            controller.callback.onAdClick();
        }

    }

    @Override
    public final void onAdError(AdError adError) {
        if (controller.callback != null) {
            controller.callback.onAdError(adError);
        }

    }

    @Override
    public final void onAdLoaded(DuAdData nativeAd) {
        if (controller.callback != null) {
            controller.callback.onAdLoaded(nativeAd);
        }

    }
}
