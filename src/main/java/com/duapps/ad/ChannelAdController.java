/*
 * Serves native ads for one placement from an ordered set of per-channel caches: always a download
 * cache, plus a Facebook cache only when the Facebook app is installed. load() first tries to
 * return a cached ad on the caller's thread. If none is ready, it posts message 100 to a
 * background HandlerThread. There, handleMessage polls the channels in order until one yields an
 * ad inside its time window, the total timeout passes, or destroy() sets the stop flag. Cache
 * events reach the client callback through channelCallback.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.duapps.ad.base.AdCacheManager;
import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.DuFamilyUtils;
import com.duapps.ad.channel.config.ChannelConfig;
import com.duapps.ad.channel.config.ChannelConfigManager;
import com.duapps.ad.entity.FacebookChannel;
import com.duapps.ad.entity.strategy.ChannelCache;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelAdController implements Handler.Callback, IDuAdController {
    private static final String logTag = ChannelAdController.class
            .getSimpleName();

    private Context context;
    /**
     * Polling budget for one background pass, compared against elapsed milliseconds: starts at
     * zero and is built in the constructor as the sum of the durations of the channels actually
     * created.
     */
    private long timeout;
    private int placementId;
    /**
     * Channel names in priority order from the placement's config, with "facebook" removed when
     * the app is missing; load(), clearCache() and the poll loop all walk it front to back.
     */
    private String[] channelOrder;
    private HandlerThread requestThread;
    private Handler requestHandler;
    private boolean facebookInstalled = false;
    /**
     * Caches keyed by channel name; the constructor only ever puts "download" and, when installed,
     * "facebook".
     */
    private ConcurrentHashMap<String, ChannelCache<?>> channels = new ConcurrentHashMap<String, ChannelCache<?>>();
    /**
     * Volatile because destroy() and load() may write it from another thread while the poll loop
     * on requestThread reads it before each channel visit.
     */
    private volatile boolean destroyed;

    DuAdDataCallBack callback;

    /**
     * One relay shared by every channel cache, so their click, error and load events all go to
     * whatever callback is set at event time.
     */
    private DuAdDataCallBack channelCallback = new ControllerCallbackRelay(this);

    public ChannelAdController(Context appContext, int plmtId, int timeout) {
        this.context = appContext;
        this.placementId = plmtId;
        this.facebookInstalled = DuFamilyUtils.isPackageInstalled(context, "com.facebook.katana");
        ChannelConfig cfg = ChannelConfigManager.getInstance(context.getApplicationContext()).getConfig(placementId);
        List<String> channelList = cfg.channelNames;
        channelOrder = channelList.toArray(new String[channelList.size()]);
        long facebookDur = cfg.getDuration("facebook");
        long downloadDur = cfg.getDuration("download");

        // The download duration is always counted, since its cache is created unconditionally.
        this.timeout += downloadDur;
        AdCacheManager apkCache = new AdCacheManager(context, placementId, downloadDur);
        channels.put("download", apkCache);
        apkCache.setCallback(channelCallback);
        if (facebookInstalled) {
            // The unqualified timeout passed here is the constructor parameter, not the field
            // being accumulated.
            FacebookChannel fbCache = new FacebookChannel(context,
                    placementId, facebookDur, timeout);
            channels.put("facebook", fbCache);
            fbCache.setCallback(channelCallback);
            this.timeout += facebookDur;
        } else {
            // 未安装facebook时从渠道顺序中去掉facebook
            int index = indexOf(channelOrder, "facebook");
            if (index >= 0) {
                // Example: order [download, facebook, x] with index 1 gives a two-slot array; the
                // first copy takes download and the second takes x.
                String[] temp = new String[channelOrder.length - 1];
                System.arraycopy(channelOrder, 0, temp, 0, index);
                System.arraycopy(channelOrder, index + 1, temp, index, temp.length - index);
                channelOrder = temp;
            }
        }

        // The handler is bound to this thread's looper, so handleMessage and any callbacks it
        // fires run on the background thread, not on the thread that called load().
        requestThread = new HandlerThread("adRequest",
                Process.THREAD_PRIORITY_BACKGROUND);
        requestThread.start();
        requestHandler = new Handler(requestThread.getLooper(),
                ChannelAdController.this);
    }

    /**
     * Linear search using equals on each element, so the array must not hold nulls; returns -1
     * when the name is absent.
     */
    private static int indexOf(String[] array, String element) {
        for (int i = 0, n = array.length; i < n; i++) {
            if (array[i].equals(element)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An elapsed time is accepted for a channel when it lies in [earlier channels' total, that
     * total plus this and later channels' durations]. If an earlier registered channel has failed,
     * the window is taken from that failed channel instead, so it opens earlier.
     */
    private boolean isWithinTtl(String channelName, long timeToLive) {
        long[] channelTtl = sumChannelDurations(channelName);
        int channelIndex = indexOf(channelOrder, channelName);
        int errorIndex = -1;

        for (int i = channelIndex - 1; i >= 0; i--) {
            if (hasChannel(channelOrder[i])) {
                if (channels.get(channelOrder[i]).hasError) {
                    // The loop runs downward, so the lowest failed index wins. Example: order
                    // [a,b,c] with current c. An error at b (gap 1) picks b. An error at a (gap 2,
                    // i is 0) picks 0. With a larger gap and i above 0, it steps back to i-1.
                    errorIndex = channelIndex - i > 1 ? (i == 0 ? 0 : (i - 1))
                            : i;
                    DuLog.debug(logTag, "Current channel:"
                            + channelName + " , Use error channel"
                            + channelOrder[errorIndex] + " WT.");
                }
            }
        }

        if (errorIndex != -1) {
            channelTtl = sumChannelDurations(channelOrder[errorIndex]);
        }
        // Both bounds are inclusive.
        return timeToLive >= channelTtl[0]
                && timeToLive <= (channelTtl[0] + channelTtl[1]);
    }

    /**
     * 0:前置缓存的channel时长累计 1:后置channel 时长(包括自己)的累计
     */
    private long[] sumChannelDurations(String channelName) {
        // Returns {earlier total, own-plus-later total}, counting only registered channels.
        // Example: [facebook 2000, download 3000] for download gives {2000, 3000}, so isWithinTtl
        // accepts 2000..5000. An absent name gives index -1, and every duration lands in slot 1.
        int channelIndex = indexOf(channelOrder, channelName);
        int channelCount = channelOrder.length;
        long[] channelTtl = new long[2];

        for (int i = 0; i < channelCount; i++) {
            if (hasChannel(channelOrder[i])) {
                // 统计前置渠道时长
                if (i < channelIndex) {
                    channelTtl[0] += channels.get(channelOrder[i]).duration;
                } else {
                    // 当前后置加上自己的时长
                    channelTtl[1] += channels.get(channelOrder[i]).duration;
                }
            }
        }

        return channelTtl;
    }

    /**
     * True only for a key mapped to a non-null cache.
     */
    private boolean hasChannel(String channelName) {
        return channels.containsKey(channelName)
                && channels.get(channelName) != null;
    }

    public final void setCallback(DuAdDataCallBack receiver) {
        this.callback = receiver;
    }

    @Override
    public void clearCache() {
        // Only channels named in channelOrder are cleared.
        for (String channelName : channelOrder) {
            if (hasChannel(channelName)) {
                channels.get(channelName).clear();
            }
        }
    }

    @Override
    public void destroy() {
        // Only raises the flag. A running poll loop ends at its next check, and the next load()
        // clears it again.
        destroyed = true;
    }

    @Override
    public void fill() {
        // Walks the map rather than channelOrder, so every created cache is asked to load,
        // including one whose name the config order leaves out.
        Set<String> channelNames = channels.keySet();
        for (String channelName : channelNames) {
            if (hasChannel(channelName)) {
                ChannelCache<?> cache = channels.get(channelName);
                cache.load();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Drops any further queued 100 messages, so repeated load() calls collapse into
                // this single polling pass.
                requestHandler.removeMessages(100);
                String channelName;
                ChannelCache<?> channel;
                long effectiveTime;
                StopThread:
                {
                    long requestStart = SystemClock.elapsedRealtime();
                    boolean stopThread = false;
                    // Each outer iteration is one full pass over channelOrder. Passes repeat until
                    // an ad is delivered, the timeout is reported, or destroy() is called.
                    while (!stopThread && !destroyed) {
                        int channelCount = channelOrder.length;
                        for (int i = 0; i < channelCount; i++) {
                            if (destroyed) {
                                DuLog.debug(logTag, "Current action has been canceled~");
                                break StopThread;
                            }
                            channelName = channelOrder[i];
                            // The 10 ms pause per channel visit keeps the loop from spinning;
                            // elapsed time is measured after it.
                            SystemClock.sleep(10);
                            effectiveTime = SystemClock.elapsedRealtime()
                                    - requestStart;
                            // Once elapsed time exceeds the summed durations, a single
                            // TIME_OUT_ERROR is reported and stopThread ends the outer loop.
                            if (effectiveTime > timeout) {
                                stopThread = true;
                                if (callback != null) {
                                    callback.onAdError(AdError.TIME_OUT_ERROR);
                                }
                                break;
                            }
                            if (!channels.containsKey(channelName) || channels.get(channelName) == null) {
                                continue;
                            }
                            channel = channels.get(channelName);

                            DuLog.debug(logTag, "channel:" + channelName
                                    + ",isError:" + channel.hasError);

                            if (channel.hasError) {
                                // With more than one registered channel, a failed one is skipped
                                // so others can still serve. When it is the only one, the pass
                                // stops and reports TIME_OUT_ERROR.
                                if (channels.keySet().size() > 1) {
                                    continue;
                                } else {
                                    stopThread = true;
                                    callback.onAdError(AdError.TIME_OUT_ERROR);
                                    break;
                                }
                            }
                            DuLog.debug(logTag, "validCount:"
                                    + channel.availableCount() + ",ttl-->"
                                    + effectiveTime);

                            if (channel.availableCount() > 0) {
                                // An ad is only handed out inside this channel's window. Example:
                                // with the 2000..5000 window for download, ads sitting in the
                                // download cache are ignored during the first 2000 ms.
                                if (isWithinTtl(channelName, effectiveTime)) {
                                    NativeAd nativeAd = (NativeAd) channel
                                            .nextAd();
                                    // A null ad or a missing callback leaves stopThread false, so
                                    // polling continues.
                                    if (callback != null && nativeAd != null) {
                                        stopThread = true;
                                        callback.onAdLoaded(new DuAdData(nativeAd));
                                        DuLog.debug(logTag,
                                                "onAdLoaded in load method");
                                        break;
                                    }
                                }

                            } else {
                                // refreshPending is set before load() so later passes don't start
                                // another load for the same channel. It is only cleared again by
                                // the load() method of this class.
                                if (!channel.refreshing
                                        && !channel.refreshPending) {
                                    channel.refreshPending = true;
                                    channel.load();
                                    DuLog.debug(logTag, channelName
                                            + " is refreshing!");
                                }
                            }
                        }
                    }
                }
                break;
        }
        // Returning false lets the Handler run its own handleMessage too, which for a plain
        // Handler does nothing.
        return false;
    }

    @Override
    public void load() {
        // With no network, the error is reported at once and no background pass is started.
        if (!DuFamilyUtils.isNetworkAvailable(context)) {
            callback.onAdError(AdError.NETWORK_ERROR);
            return;
        }
        // Re-arms the poll loop after any earlier destroy().
        destroyed = false;
        String channelName;
        ChannelCache<?> cacheManager;
        boolean first = true;
        boolean loaded = false;
        for (String anOrder : this.channelOrder) {
            channelName = anOrder;
            if (hasChannel(channelName)) {
                cacheManager = channels.get(channelName);
                int validCount = cacheManager.availableCount();
                // When the first registered channel is an empty, healthy Facebook cache, the
                // synchronous check is skipped and polling starts immediately. Other channels'
                // error flags stay as they are.
                if (first
                        && "facebook".equals(channelName)
                        && validCount == 0 && !cacheManager.hasError) {
                    cacheManager.refreshPending = false;
                    requestHandler.sendEmptyMessage(100);
                    return;
                }
                first = false;
                // An empty channel or a null ad lets the loop fall through to the next channel in
                // order.
                if (validCount > 0) {
                    NativeAd nativeAd = (NativeAd) cacheManager.nextAd();
                    if (callback != null && nativeAd != null) {
                        loaded = true;
                        callback.onAdLoaded(new DuAdData(nativeAd));
                        DuLog.debug(logTag, "onAdLoaded in load method");
                        break;
                    }
                }
            }
        }// end every channel

        // No ad was served synchronously, so error and pending flags on every channel are cleared.
        // Each channel then takes part in the coming pass and may be refreshed once by it.
        if (!loaded) {
            // 强制发出异步缓存
            for (String channel : channelOrder) {
                if (hasChannel(channel)) {
                    ChannelCache<?> cache = channels.get(channel);
                    cache.hasError = false;//清空状态值，使它在下一次请求中参与
                    cache.refreshPending = false;
                }
            }
            requestHandler.sendEmptyMessage(100);
        }
    }

}
