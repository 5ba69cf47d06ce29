/*
 * Adapts controller callbacks to a DuNativeAd: it stores delivered ad data on that object and then
 * notifies its listener, passing the DuNativeAd itself rather than the data.
 */
package com.duapps.ad;

final class NativeAdCallbackBridge implements DuAdDataCallBack {

    private DuNativeAd nativeAd;

    NativeAdCallbackBridge(DuNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdClick() {
        if (nativeAd.listener != null) {
            nativeAd.listener.onClick(nativeAd);
        }

    }

    @Override
    public final void onAdError(AdError adError) {
        if (nativeAd.listener != null) {
            nativeAd.listener.onError(nativeAd, adError);
        }

    }

    @Override
    public final void onAdLoaded(DuAdData adData) {
        // The data is stored before the listener check, so it is kept even when no listener is
        // set.
        nativeAd.adData = adData;
        if (nativeAd.listener != null) {
            nativeAd.listener.onAdLoaded(nativeAd);
        }

    }

}
