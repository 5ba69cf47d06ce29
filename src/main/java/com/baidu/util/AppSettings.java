/*
 * Process-wide singleton caching two persisted booleans, search bar visibility (default true) and
 * privacy agreement (default false). Both are read from PreferenceUtil once, when the class loads.
 * Each setter updates the cached field and persists it with an asynchronous apply.
 */
package com.baidu.util;

public final class AppSettings {

    /**
     * Built eagerly at class load, so PreferenceUtil must already work the first time AppSettings
     * is touched.
     */
    private static AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private AppSettings() {
        searchBarShow = PreferenceUtil.getBooleanWithDefault("key_searchbar_show", true);
        agreePrivacy = PreferenceUtil
                .getBooleanWithDefault("bdsplash.splash_agree_privacy", false);
    }

    /**
     * Search bar showing.
     */
    private boolean searchBarShow;

    public final boolean getSearchBarShow() {
        return searchBarShow;
    }

    public final void setSearchBarShow(boolean value) {
        searchBarShow = value;
        PreferenceUtil.putBoolean("key_searchbar_show", value);
    }

    private boolean agreePrivacy;

    public final boolean getAgreePrivacy() {
        return agreePrivacy;
    }

    public final void setAgreePrivacy(boolean value) {
        agreePrivacy = value;
        PreferenceUtil.putBoolean("bdsplash.splash_agree_privacy", value);
    }

}
