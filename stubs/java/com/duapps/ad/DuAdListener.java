// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: a native ad's listener.
package com.duapps.ad;

public interface DuAdListener {

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);

    void onError(DuNativeAd ad, AdError error);
}
