/*
 * Keeps three keyed maps of items waiting for a later report. One holds events to send, one holds
 * recommended apps whose deep link is reported as active, and one holds pending recommended apps
 * whose extra data is reported as installed. Each put schedules removal of that key after
 * cacheDuration through CacheExpiryHandler, and reportAndRemove consumes entries and sends their
 * reports. The two app maps never share a key, since putting a key into one removes it from the
 * other.
 */
package com.baidu.util.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;

import java.util.HashMap;

public class RecommendAppCache {
    
    /**
     * 1000 * 60 * 60 * 10 = 36,000,000 ms, ten hours.
     */
    private static int cacheDuration = 1000 * 60 * 60 * 10;

    private static RecommendAppCache instance;
    
    public static RecommendAppCache getInstance() {
        if(instance == null) {
            synchronized (RecommendAppCache.class) {
                if(instance == null)
                    instance = new RecommendAppCache();
            }
        }
        return instance;
    }
    
    HashMap<String, PendingEvent> pendingEvents = new HashMap<String, PendingEvent>();
    HashMap<String, RecommendAppItem> recommendApps = new HashMap<String, RecommendAppItem>();
    HashMap<String, RecommendAppItem> pendingRecommendApps = new HashMap<String, RecommendAppItem>();//上报

    private RecommendAppCache() { }
    /**
     * Created with no Looper argument, so it binds to the thread that first builds the singleton,
     * and expiry messages run on that thread.
     */
    private final Handler expiryHandler = new CacheExpiryHandler(this);
    
    /**
     * Replaces any event under the key and schedules message 10 to drop it after cacheDuration.
     */
    public final void putEvent(String key, String event, String...params) {
        if(pendingEvents.containsKey(key))
            pendingEvents.remove(key);
        PendingEvent pendingEvent = new PendingEvent(System.currentTimeMillis(), event, params);
        pendingEvents.put(key, pendingEvent);
        Message mesage = expiryHandler.obtainMessage(10, key);
        expiryHandler.sendMessageDelayed(mesage, cacheDuration);
    }
    
    /**
     * Sends the queued event for the key and cancels its expiry message. It then reports at most
     * one app entry, with recommendApps checked before pendingRecommendApps. The report is sent
     * only when the deep link or extra data is non-empty, and the entry is removed either way.
     */
    public final void reportAndRemove(String key) {
        if(pendingEvents.containsKey(key)) {
            PendingEvent report = pendingEvents.get(key);
            PvAlarmScheduler.getInstance().sendEvent(report.eventName, report.eventParams);
            pendingEvents.remove(key);
            expiryHandler.removeMessages(10, key);
        }
        if(recommendApps.containsKey(key)){
            RecommendAppItem appItem =  recommendApps.get(key);
            if(!TextUtils.isEmpty(appItem.getDeepLink()))
                RecommendAppManager.getInstance().reportActive(appItem.getDeepLink());
            recommendApps.remove(key);
        } else if (pendingRecommendApps.containsKey(key)) {
            RecommendAppItem appItem = pendingRecommendApps.get(key);
            if(!TextUtils.isEmpty(appItem.getExtraData()))
                RecommendAppManager.getInstance().reportInstall(appItem.getExtraData());
            pendingRecommendApps.remove(key);
        }
    }
    
    /**
     * Moves the key into recommendApps, dropping any pending entry for it, and schedules message
     * 20 to remove it after cacheDuration.
     */
    public final void putRecommendApp(String key, RecommendAppItem app) {
        if(recommendApps.containsKey(key))
            recommendApps.remove(key);
        if(pendingRecommendApps.containsKey(key)) {
            pendingRecommendApps.remove(key);
        }
        recommendApps.put(key, app);
        Message mesage = expiryHandler.obtainMessage(20, key);
        expiryHandler.sendMessageDelayed(mesage, cacheDuration);
    }
    
    /**
     * Mirror of putRecommendApp: the key moves into pendingRecommendApps and is scheduled for
     * removal with message 30.
     */
    public final void putPendingRecommendApp(String key, RecommendAppItem app) {
        if(pendingRecommendApps.containsKey(key))
            pendingRecommendApps.remove(key);
        
        if(recommendApps.containsKey(key)) {
            recommendApps.remove(key);
        }
        
        pendingRecommendApps.put(key, app);
        Message mesage = expiryHandler.obtainMessage(30, key);
        expiryHandler.sendMessageDelayed(mesage, cacheDuration);
    }
}
