/*
 * Receives the result of a cache data request for an AdCacheManager and writes directly into that
 * manager's shared fields. onStart raises the manager's loading flag, and onSuccess or onFailure
 * lowers it again, so the flag marks one load in progress. A 200 response is converted and
 * filtered, then replaces the cached list with at most five ads under the list's lock before the
 * manager refreshes its state.
 */
package com.duapps.ad.base;

import com.daldato.common.dufamily.DuLog;
import com.duapps.ad.AdError;
import com.duapps.ad.entity.CacheResponse;
import com.duapps.ad.stats.StatsReporter;

import java.util.List;

/**
 * 缓存加载回调
 */

final class CacheLoadCallback implements DataCallback {

    private AdCacheManager cacheManager;

    CacheLoadCallback(AdCacheManager manager) {
        this.cacheManager = manager;
    }

    @Override
    public final void onStart() {
        DuLog.debug(AdCacheManager.TAG, "start load cache data--");
        cacheManager.loading = true;
    }

    @Override
    public final void onSuccess(int httpCode, Object data) {
        CacheResponse response = (CacheResponse) data;
        // A success call with any code other than 200, or with null data, leaves the cache
        // untouched and only clears loading.
        if (httpCode == 200 && response != null) {
            List<AdData> adDataList = AdListLoader.filterAds(cacheManager.context, cacheManager.convertAds(response.ads));
            synchronized (cacheManager.cachedAds) {
                if (adDataList.size() > 0) {
                    cacheManager.cachedAds.clear();
                    // 最多缓存5条
                    int cacheLen = adDataList.size() > 5 ? 5 : adDataList.size();
                    for (int i = 0; i < cacheLen; i++) {
                        cacheManager.cachedAds.add(adDataList.get(i));
                    }
                    DuLog.debug(AdCacheManager.TAG, "store data into cache list -- list.size = " + cacheManager.cachedAds.size());
                } else {
                    // An empty filtered result keeps the old cached ads, reports the empty cache
                    // and returns early, so refreshState is skipped.
                    StatsReporter.reportEmptyCache(cacheManager.context, cacheManager.placement);
                    cacheManager.loading = false;
                    return;
                }
            }
            cacheManager.refreshState(false);
        }
        cacheManager.loading = false;
    }

    @Override
    public final void onFailure(int httpCode, String error) {
        DuLog.debug(AdCacheManager.TAG, "fail to get cache -" + error);
        if (cacheManager.listener != null) {
            cacheManager.listener.onAdError(new AdError(httpCode, error));
        }
        // Failure is recorded on the manager after the listener is told.
        cacheManager.cacheFailed = true;
        cacheManager.loading = false;
    }
}
