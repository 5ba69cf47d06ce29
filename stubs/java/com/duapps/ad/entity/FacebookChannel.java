// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the Facebook channel. No
// Facebook network is reached here, so every load ends with an error and no ad.
package com.duapps.ad.entity;

import android.content.Context;

import com.duapps.ad.entity.strategy.ChannelCache;
import com.duapps.ad.entity.strategy.NativeAd;

public class FacebookChannel extends ChannelCache<NativeAd> {

    public FacebookChannel(Context context, int placementId, long duration, long timeout) {
        super(duration);
    }

    @Override
    public void load() {
        refreshing = false;
        hasError = true;
    }

    @Override
    public int availableCount() {
        return 0;
    }

    @Override
    public NativeAd nextAd() {
        return null;
    }

    @Override
    public void clear() {
    }
}
