/*
 * Receives native ad load results. Every callback body is empty, so loaded ads, clicks and errors
 * cause no action here.
 */
package com.baidu.launcher.i18n.appstore;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdData;
import com.duapps.ad.DuAdDataCallBack;

/**
 * Callback of loading ad.
 */
final class AppStoreAdCallback implements DuAdDataCallBack {

    AppStoreAdCallback(NativeAdLoader handler) {
    }

    @Override
    public final void onAdLoaded(DuAdData adData) {

    }

    @Override
    public final void onAdClick() {

    }

    @Override
    public final void onAdError(AdError error) {

    }
}
