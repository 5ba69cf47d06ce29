/*
 * Delivers the loader's chosen ad to the callback on the UI thread; nativeAd is read at run time,
 * so a release in between delivers null.
 */
package com.baidu.launcher.i18n.mobula;

final class NativeAdDeliverRunnable implements Runnable {
    private NativeAdLoader loader;
    private NativeAdCallback callback;

    NativeAdDeliverRunnable(NativeAdLoader loader, NativeAdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onAdReady(loader.nativeAd);
        }
    }
}
