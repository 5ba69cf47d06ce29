// Stand-in for the ad SDK (com.duapps.ad), which no registry serves: the download channel. It
// asks the ad server through the app's CacheLoadCallback; the stand-in server has no ads, so the
// cache stays empty and the placement ends with "no ad" or a time-out.
package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.CacheResponse;
import com.duapps.ad.entity.strategy.ChannelCache;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdCacheManager extends ChannelCache<NativeAd> {

    static final String TAG = "AdCacheManager";

    final Context context;
    final int placement;
    final List<AdData> cachedAds = new ArrayList<AdData>();
    volatile boolean loading;
    volatile boolean cacheFailed;
    DuAdDataCallBack listener;

    public AdCacheManager(Context context, int placementId, long duration) {
        super(duration);
        this.context = context;
        this.placement = placementId;
    }

    @Override
    public void setCallback(DuAdDataCallBack callback) {
        super.setCallback(callback);
        listener = callback;
    }

    @Override
    public void load() {
        refreshState(true);
        CacheLoadCallback request = new CacheLoadCallback(this);
        request.onStart();
        // The stand-in ad server answers with an empty list.
        request.onSuccess(200, new CacheResponse());
        refreshState(false);
    }

    void refreshState(boolean isRefreshing) {
        refreshing = isRefreshing;
    }

    List<AdData> convertAds(List<Object> ads) {
        List<AdData> result = new ArrayList<AdData>();
        for (Object ad : ads) {
            if (ad instanceof AdData) {
                result.add((AdData) ad);
            }
        }
        return result;
    }

    @Override
    public int availableCount() {
        synchronized (cachedAds) {
            return cachedAds.size();
        }
    }

    @Override
    public NativeAd nextAd() {
        synchronized (cachedAds) {
            return cachedAds.isEmpty() ? null : cachedAds.remove(0);
        }
    }

    @Override
    public void clear() {
        synchronized (cachedAds) {
            cachedAds.clear();
        }
    }
}
