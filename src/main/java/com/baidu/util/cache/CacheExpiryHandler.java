/*
 * Runs when a delayed expiry message from RecommendAppCache arrives: msg.obj is the key, and what
 * chooses the map. Code 10 removes pending events, 20 recommended apps, and 30 pending recommended
 * apps; other codes are ignored.
 */
package com.baidu.util.cache;

import android.os.Handler;
import android.os.Message;

final class CacheExpiryHandler extends Handler{
    
    private RecommendAppCache owner;

    CacheExpiryHandler(RecommendAppCache owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        String key = (String)msg.obj;
        switch (msg.what) {
        case 10:
            owner.pendingEvents.remove(key);
            break;
        case 20:
            owner.recommendApps.remove(key);
            break;
        case 30:
            owner.pendingRecommendApps.remove(key);
            break;
        default:
            break;
        }
    }

}
