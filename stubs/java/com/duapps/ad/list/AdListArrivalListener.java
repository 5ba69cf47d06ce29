// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the listener of a list of ads.
package com.duapps.ad.list;

import com.duapps.ad.AdError;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public interface AdListArrivalListener {

    void onAdLoaded(List<NativeAd> list);

    void onAdError(AdError error);
}
