/*
 * Keeps the seen theme ids as one comma-separated string under "theme_last_id" and runs the theme
 * update check. checkThemeUpdate returns unless v.d accepts the app context, the hour is 9 or
 * later, and v.a returns false for now and the stored "theme_last_check" time. When it proceeds,
 * it resets the retry counter, stores the time and calls requestThemeCheck. That method queues a
 * POST whose reply goes to ThemeCheckResponseListener, which uses parseThemes, getLastThemeIds and
 * saveThemeIds. A failure goes to ThemeCheckErrorListener, which calls requestThemeCheck again.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.text.TextUtils;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.launcher.i18n.wallpaper.model.ThemeInfo;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeChecker {

    /**
     * Only checkThemeUpdate resets this counter, so each accepted check allows at most three
     * requests, retries included.
     */
    private static int retryCount = 0;

    public static void checkThemeUpdate() {
        if(!android.support.v4.app.v.d(LauncherApplication.getAppContext())) return;

        // Before 09:00 nothing is recorded, so a later call can still pass this gate.
        if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 9) return;

        long ltc = PreferenceUtil.getLongWithDefault("theme_last_check", 0L);
        if (!android.support.v4.app.v.a(System.currentTimeMillis(), ltc)) {
            retryCount = 0;
            // The time is saved before the request goes out, so it is recorded even if every
            // attempt fails.
            PreferenceUtil.putLong("theme_last_check", System.currentTimeMillis());
            requestThemeCheck();
        }
    }

    static void requestThemeCheck() {
        // With retryCount at 3 the call does nothing, which ends the retry chain.
        if(retryCount < 3) {
            retryCount ++;
            String url = ApiUrls.getInstance().getThemeListUrl();
            String msg = "check theme :" + url;
            // The null loader makes the request body ask for 5 themes with type "1", relative to
            // the first stored id.
            ThemeListRequest2 wallpaperListRequest = new ThemeListRequest2(null, 1, url, new ThemeCheckResponseListener(), new ThemeCheckErrorListener());
            NetworkRequestManager.getInstance().addRequest(wallpaperListRequest);
        }
    }

    /**
     * Never returns null. A null input gives an empty list, a missing "result" array gives an
     * empty list, and a bad entry stops parsing while keeping the items before it.
     */
    public static ArrayList<DataInfo> parseThemes(String wpStr) {
        ArrayList<DataInfo> newList = new ArrayList<DataInfo>();
        if (wpStr != null) {
            try {
                JSONObject wpJson = new JSONObject(wpStr);
                JSONArray wpResult = wpJson.getJSONArray("result");
                for (int i = 0; i < wpResult.length(); i++) {
                    JSONObject wp = wpResult.getJSONObject(i);
                    ThemeInfo wpItem = new ThemeInfo();
                    wpItem.setId(wp.optString("id", ""));
                    wpItem.setThumbnail(wp.optString("thumbnail", ""));
                    JSONArray priviewArray = wp.optJSONArray("priview");
                    // When "priview" is missing or not an array, setPreview is not called.
                    if (priviewArray != null) {
                        String[] preview = new String[priviewArray.length()];
                        for (int k = 0; k < priviewArray.length(); k++) {
                            preview[k] = priviewArray.optString(k);
                        }
                        wpItem.setPreview(preview);
                    }
                    wpItem.setTitle(wp.optString("title", ""));
                    wpItem.setPkg(wp.optString("pkg", ""));
                    wpItem.setUrl(wp.optString("url", ""));
                    wpItem.setDownload(wp.optInt("download", 0));
                    wpItem.setSize(wp.optInt("size", 1));
                    wpItem.setShortUrl(wp.optString("shorturl", ""));
                    newList.add(wpItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newList;
    }

    /**
     * Returns null rather than an empty list when nothing is stored. Arrays.asList gives a
     * fixed-size list, so callers cannot add to it.
     */
    public static List<String> getLastThemeIds() {
        String strIds = PreferenceUtil.getStringWithDefault("theme_last_id", "");
        if (strIds.length() > 0) {
            String[] ids = strIds.split(",");
            return Arrays.asList(ids);
        }
        return null;
    }

    public static void saveThemeIds(List<DataInfo> latestList) {
        // An empty list is ignored, so this method never clears the stored ids.
        if (latestList == null || latestList.size() == 0) return;

        StringBuffer sbIds = new StringBuffer();
        for (int i = 0; i < latestList.size(); i++) {
            sbIds.append(latestList.get(i).getId());
            // Example: ids a, b and c are stored as "a,b,c", with no trailing comma.
            if (i < latestList.size() - 1)
                sbIds.append(",");
        }
        PreferenceUtil.putString("theme_last_id", sbIds.toString());
    }

    /**
     * Example: "a,b" plus "c" gives "a,b,c". A null or empty id is ignored, and duplicates are not
     * checked.
     */
    public static void appendThemeId(String newId) {
        if (!TextUtils.isEmpty(newId)) {
            String lastIds = PreferenceUtil.getStringWithDefault("theme_last_id", "");
            StringBuffer sbIds = new StringBuffer(lastIds);
            if (sbIds.length() > 0) {
                sbIds.append(",");
            }
            sbIds.append(newId);
            PreferenceUtil.putString("theme_last_id", sbIds.toString());
        }
    }
}
