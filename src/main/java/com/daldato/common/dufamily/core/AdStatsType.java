/*
 * Holds the family ad loader and one click record per package in the "_duf_clicks" preferences.
 * recordClick stores the clicked ad's id, log id, placement, stats type and channel as JSON under
 * the package; getClickEvent rebuilds an AdClickEvent from that entry, and remove drops it. A
 * later click on the same package replaces the earlier record. loadAd always reports a start and
 * then a failure with code -1. The instance is a process-wide singleton over the application
 * context.
 */
package com.daldato.common.dufamily.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.click.AdClickEvent;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.net.LoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The family SDK's ad loader and its click records. Clicks are kept per package in preferences,
 * so that an install that follows a click, even after a restart, is reported once.
 * The family ad network is not rebuilt here: loadAd answers "no ad".
 */
public final class AdStatsType {
    public static final String DEFAULT_STYPE = "native";
    public static final String GROUP_PAGE = "group";
    public static final String PAGER = "pager";

    /**
     * Static and shared by all callers; loadAd uses it only in its debug log line.
     */
    private static String environment = "prod";
    private static AdStatsType instance;
    private final SharedPreferences clicks;

    private AdStatsType(Context context) {
        clicks = context.getSharedPreferences("_duf_clicks", Context.MODE_PRIVATE);
    }

    public static synchronized AdStatsType getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatsType(context.getApplicationContext());
        }
        return instance;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    /**
     * Loads the ads of placement sid, page by page. No ad network stands behind it here.
     */
    public void loadAd(int sid, int page, LoadCallback<AdModel> callback, boolean useCache) {
        // onStart and onFail both run on the calling thread before loadAd returns.
        callback.onStart();
        if (DuLog.isEnabled()) {
            DuLog.debug("AdStatsType", "no ad for sid " + sid + " (" + environment + ")");
        }
        callback.onFail(-1, "no ad");
    }

    public void recordClick(AdClickEvent event) {
        AdData ad = event.getAdData();
        // An ad without a package has no key to store under, so the click is dropped.
        if (ad.pkg == null) {
            return;
        }
        try {
            // ad.sid is not stored but event.sid is, and getClickEvent sets ad.sid from it, so the
            // rebuilt event carries the click's placement.
            JSONObject obj = new JSONObject().put("id", ad.id).put("logId", ad.logId)
                    .put("sid", event.sid).put("stype", event.stype).put("ls", event.ls);
            // Keyed by package, so a second click on the same app overwrites the first; apply
            // writes in the background.
            clicks.edit().putString(ad.pkg, obj.toString()).apply();
        } catch (JSONException e) {
            DuLog.debugWithThrowable("AdStatsType", "click not kept", e);
        }
    }

    public AdClickEvent getClickEvent(String pkg) {
        String text = clicks.getString(pkg, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(text);
            AdData ad = new AdData();
            ad.pkg = pkg;
            ad.id = obj.getLong("id");
            // A null logId was left out by put, so the null default brings it back as null.
            ad.logId = obj.optString("logId", null);
            ad.sid = obj.getInt("sid");
            // The constructor copies ad.sid, which matches the stored event.sid.
            AdClickEvent event = new AdClickEvent(ad);
            // The stored stype and ls replace the constructor's defaults.
            event.stype = obj.getString("stype");
            event.ls = obj.getString("ls");
            return event;
        } catch (JSONException e) {
            // Broken JSON or a missing id, sid, stype or ls gives null, as if no click were
            // stored; the entry itself is kept.
            return null;
        }
    }

    public void remove(String pkg) {
        clicks.edit().remove(pkg).apply();
    }
}
