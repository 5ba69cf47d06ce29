// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the ads one channel keeps
// for a placement, and the state ChannelAdController polls.
package com.duapps.ad.entity.strategy;

import com.duapps.ad.DuAdDataCallBack;

public abstract class ChannelCache<T> {

    /** This channel's share of the placement's waiting time, in ms. */
    public final long duration;
    public volatile boolean hasError;
    public volatile boolean refreshing;
    public volatile boolean refreshPending;
    protected DuAdDataCallBack callback;

    protected ChannelCache(long duration) {
        this.duration = duration;
    }

    public void setCallback(DuAdDataCallBack callback) {
        this.callback = callback;
    }

    /** Asks the channel's network for ads. */
    public abstract void load();

    public abstract int availableCount();

    /** The next cached ad, null when there is none. */
    public abstract T nextAd();

    public abstract void clear();
}
