/*
 * Builds every server address the launcher calls. Addresses on the main server come from buildUrl,
 * which appends a path to baseUrl; the others are written out in full. Every result passes through
 * server, so one system property can redirect all of them together. Several addresses also append
 * query parameters built from v.d() and device info.
 */
package com.baidu.launcher.i18n.api;

import android.support.v4.app.v;

import com.baidu.util.DeviceInfo;

public final class ApiUrls {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking and
     * always returns this one object.
     */
    private static ApiUrls instance = new ApiUrls();

    private ApiUrls(){
        baseUrl = "http://appserver.example/launcher";
    }

    public static ApiUrls getInstance() {
        return instance;
    }

    private String baseUrl = "http://appserver.example/launcher";

    /**
     * Returns server(baseUrl + path). For example, "/api/v1/theme/list" is appended to the main
     * base and then redirected if the property is set.
     */
    private String buildUrl(String path) {
        String url = baseUrl;
        return server(baseUrl + path);
    }

    /**
     * The setting "dulauncher.server" (a system property, e.g. http://127.0.0.1:8080) points
     * every server address of the launcher at that base; unset, the addresses stay as written.
     */
    public static String server(String url) {
        String base = System.getProperty("dulauncher.server");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    /**
     * 行为数据统计URL
     */
    public final String getActionStatUrl() {
        return buildUrl("/stat/act.do");
    }

    /**
     * pv统计URL
     */
    public final String getPageViewUrl() {
        return buildUrl("/stat/pv.do");
    }

    /**
     * 获取CONTENT CARD的URL.
     */
    public static String getContentCardUrl() {
        // Here ch carries v.d() and av the app version, while sv, pr and ver are sent as the
        // literal "*".
        return server("http://contenthost.example/mbrowser/home/getContentCardData?pt=dl&ch=" +
                v.d() + "&av=" +
                DeviceInfo.getVersionName() + "&sv=*&pr=*&ver=*&hw=1");
    }

    /**
     * hotsite配置URL
     * @return eg: siteconfig.example/api/hotsite?pd=dl&ch=4004&av=1.0.0&co=US&la=en
     */
    public final String getHotsiteUrl() {
        return server("http://siteconfig.example/api/hotsite?" + getCommonQuery());
    }

    /**
     * 广告配置URL
     * @return eg: adconfig.example/setting/launcher_ad_config?pd=dl&ch=4004&av=1.0.0&co=US&la=en
     */
    public final String getAdConfigUrl() {
        return server("http://adconfig.example/setting/launcher_ad_config?" + getCommonQuery());
    }

    /**
     * Builds the query shared by the hotsite and ad-config addresses: pd, ch, av, co and la, in
     * that order, with the country upper-cased. It starts without a separator because callers
     * append it directly after "?".
     */
    private static String getCommonQuery() {
        return "pd=dl" +
                "&ch=" + v.d() +
                "&av=" + DeviceInfo.getVersionName() +
                "&co=" + DeviceInfo.getCountry2().toUpperCase() +
                "&la=" + DeviceInfo.getLanguage2();
    }

    /**
     * 按分类获取新闻的URL.
     */
    public static String getNewsUrl() {
        return server("http://contenthost.example/mbrowser/content/launchergetNewsByCategory");
    }

    /**
     * 获取meme列表URL
     */
    public static String getMemeListUrl() {
        return server("http://contenthost.example/mbrowser/meme/list");
    }

    /**
     * get categories page url
     */
    public final String getAppCategoryUrl() {
        return buildUrl("/api/v1/getAppCategory");
    }

    /**
     * get wallpaper list url
     */
    public final String getWallpaperListUrl() {
        return buildUrl("/api/v1/wallpaper/list");
    }

    /**
     * get theme list url
     */
    public final String getThemeListUrl() {
        return buildUrl("/api/v1/theme/list");
    }

    /**
     * get rand wallpaper url
     */
    public final String getRandWallpaperUrl() {
        return buildUrl("/api/v1/wallpaper/rand");
    }

    /**
     * get apk update url
     */
    public final String getApkUpdateUrl() {
        return buildUrl("/api/v1/apk/update");
    }

    /**
     * get wallpaper count url
     */
    public final String getWallpaperCountUrl() {
        return buildUrl("/api/v1/wallpaper/count");
    }

    /**
     * get theme count url
     */
    public final String getThemeCountUrl() {
        return buildUrl("/api/v1/theme/count");
    }

    /**
     * get app unload index url
     */
    public final String getUnloadIndexUrl() {
        return buildUrl("/unload/index");
    }

    /**
     * get app unload switch url
     */
    public final String getUnloadSwitchUrl() {
        return buildUrl("/api/v1/unload/switch");
    }
}
