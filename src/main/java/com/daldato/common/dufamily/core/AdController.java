/*
 * Singleton that reads the banner and list ad ids from the bundled `dufamily_config.txt` JSON when
 * it is first built, then starts both ad loads through `AdStatsType`. Results from both loads
 * reach one caller-supplied listener through two internal callbacks. Call `getInstance` before
 * `requestAds`. `release` detaches the listener from both callbacks.
 */
package com.daldato.common.dufamily.core;

import android.content.Context;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.net.LoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdController {
    private static AdController instance = null;
    /**
     * Stays -1 until the config parses; a config without the key yields 0, because `optInt`
     * returns 0 for a missing name.
     */
    private static int bannerId = -1;
    public static int listId = -1;
    /**
     * Holds the application context, so the long-lived singleton does not keep a calling Activity
     * reachable.
     */
    Context appContext = null;
    private LoadCallback<AdModel> bannerCallback;
    private LoadCallback<AdModel> listCallback;

    private boolean loaded = false;

    private AdController(Context context) {
        loadConfig(context);
    }

    public static AdController getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, for `loadConfig`; contexts passed on later
            // calls are ignored.
            instance = new AdController(context);
        }

        return instance;
    }

    //读取配置信息
    private void loadConfig(Context context) {
        DuLog.info("DufController", "DufControll init ");
        this.appContext = context.getApplicationContext();
        bannerCallback = new BannerCacheCallback(this);
        listCallback = new CacheCallback(this);

        // With logging on, this prints the hash key for each sample URL, the same key form
        // `AssetLoader` uses to name bundled images; nothing is stored.
        if (DuLog.isEnabled()) {
            String[] urls = {
                    "http://sandbox.test-cdn.example:8124/cdn/server/test/upload/images/f62/108_108_3a86f9d85b59de81.png",
                    "http://sandbox.test-cdn.example:8124/cdn/server/test/upload/images/818/108_108_5198f9883d41a90d.png",
                    "http://sandbox.test-cdn.example:8124/cdn/server/test/upload/images/1ed/108_108_f5d0ab425f44d80a.png",
                    "http://sandbox.test-cdn.example:8124/cdn/server/test/upload/images/e67/108_108_ccd2633f44145246.png",
                    "http://sandbox.test-cdn.example:8124/cdn/server/test/upload/images/743/108_108_fec79402d693f807.png",
                    "http://sandbox.test-cdn.example:8124/cdn/server/test/upload/images/870/108_108_73e094cb264f9561.png"
            };

            for (String url : urls) {
                DuLog.info("DufController", "url =" + url + ", hash key=" + DuFamilyUtils.hash(url));
            }
        }

        String config = AssetLoader.readAssetText(context, "dufamily_config.txt");
        DuLog.info("DufController", "config=" + config);
        try {
            // A malformed config ends in the catch below, leaving both static ids at their
            // previous values (-1 on the first load).
            JSONObject obj = new JSONObject(config);
            bannerId = obj.optInt("bannerId");
            listId = obj.optInt("listId");
            DuLog.info("DufController", "DufControll parse banner id =" + bannerId + ", list id =" + listId);
        } catch (JSONException e) {
            DuLog.info("DufController", "DufControll parse banner id & list sid error!");
        }
    }


    /**
     * Each call replaces the listener on both callbacks, so only the most recent listener receives
     * banner and list results.
     */
    public final void requestAds(ResultListener<AdModel> listener) {
        DuFamilyUtils.checkSid(bannerId);
        DuFamilyUtils.checkSid(listId);

        bannerCallback.setListener(listener);
        listCallback.setListener(listener);
        AdStatsType adk = AdStatsType.getInstance(appContext);
        adk.loadAd(bannerId, 1, bannerCallback, true);
        adk.loadAd(listId, 1, listCallback, true);
    }

    /**
     * Loads already started are not stopped here; their results are simply no longer forwarded,
     * because the callbacks check for a null listener.
     */
    public final void release() {
        bannerCallback.setListener(null);
        listCallback.setListener(null);
    }

}
