/*
 * Static access to launcher settings stored through PreferenceUtil: auto categorization and the
 * notification bar default to on, and smart folders default to off. It also holds the chosen
 * search engine index. The value under search_engine_key is -1 for the default engine; otherwise
 * it indexes, in the same order, the URL table, the icon array and the name array. The URL, icon
 * and name getters read the index again on every call, so a choice saved by SearchSettingActivity
 * applies on the next call.
 */
package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.util.ColorUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherApplication;

import java.util.HashMap;

public final class SearchEngineSettings {
    /**
     * Keys 0 to 5 follow the engine list order; a stored index at or past its size falls back to
     * key 0.
     */
    private static final SparseArray<String> ENGINE_URLS = new EngineUrlSparseArray();
    /**
     * Looked up with an uppercase country code, with "others" as the fallback entry.
     */
    private static final HashMap<String, String> COUNTRY_URLS = new CountryEngineUrlMap();

    public static boolean isNotificationBarShown() {
        return PreferenceUtil.getBooleanWithDefault("show_notification_bar", true);
    }

    public static boolean isAutoCategorization() {
        return PreferenceUtil.getBooleanWithDefault("auto_categorization", true);
    }

    public static void setAutoCategorization(boolean enabled) {
        PreferenceUtil.putBoolean("auto_categorization", enabled);
    }

    public static void setNotificationBarShown(boolean shown) {
        PreferenceUtil.putBoolean("show_notification_bar", shown);
    }

    public static void setSmartFolderOpened(boolean opened) {
        PreferenceUtil.putBoolean("smart_folder_opened", opened);
        // Also marks the device config as needing a reload.
        AppSettings.getInstance().getDeviceConfig().setNeedsReload(true);
    }

    public static boolean isSmartFolderOpened() {
        return PreferenceUtil.getBooleanWithDefault("smart_folder_opened", false);
    }

    public static String getSearchEngineUrl() {
        int i = PreferenceUtil.getIntWithDefault("search_engine_key", -1);
        if (i == -1) {
            // No engine chosen: pick by country, falling back to "others"
            String str = DeviceInfo.getCountry2();
            // The code is uppercased before the lookup, so "us" finds the US entry. A country with
            // no entry, or an empty one, ends with the "others" URL.
            str = TextUtils.isEmpty(str) ? null : (String) COUNTRY_URLS.get(str.toUpperCase());
            if (TextUtils.isEmpty(str))
                str = (String) COUNTRY_URLS.get("others");
            return str;
        }
        // An index of 6 or more, such as 7, fails this test and gets the key 0 URL.
        if (i < ENGINE_URLS.size())
            return (String) ENGINE_URLS.get(i);
        return (String) ENGINE_URLS.get(0);
    }

    public static int getSearchEngineIcon() {
        int i = PreferenceUtil.getIntWithDefault("search_engine_key", -1);
        // The default engine has its own icon; an out-of-range index falls back to the first icon,
        // as the URL lookup does.
        if (i == -1)
            return R.drawable.search_engine_default_icon;
        int[] icons = getSearchEngineIcons(LauncherApplication.getAppContext());
        if (i < icons.length)
            return icons[i];
        return icons[0];
    }

    public static String getSearchEngineName() {
        int i = PreferenceUtil.getIntWithDefault("search_engine_key", -1);
        if (i == -1)
            return ColorUtil.getString(R.string.default_engine);
        String[] names = ColorUtil.getStringArray(R.array.search_engine_names);
        // Unlike the URL and icon getters, an index outside the names array gives an empty string,
        // not the first name.
        if ((i >= 0) && (i < names.length))
            return names[i];
        return "";
    }

    static int getSearchEngineIndex() {
        return PreferenceUtil.getIntWithDefault("search_engine_key", -1);
    }

    static void setSearchEngineIndex(int index) {
        PreferenceUtil.putInt("search_engine_key", index);
    }

    static String[] getSearchEngineNames() {
        return ColorUtil.getStringArray(R.array.search_engine_names);
    }

    /**
     * getIntArray only fixes the array length here. Each slot is then replaced with the drawable
     * resource id read through a TypedArray, which is recycled afterwards. Callers pair the result
     * with the name array by index.
     */
    static int[] getSearchEngineIcons(Context context) {
        Resources resources = context.getResources();
        int[] icons = resources.getIntArray(R.array.search_engine_icons);
        if (icons != null) {
            TypedArray typedArray = resources.obtainTypedArray(R.array.search_engine_icons);
            for (int i = 0; i < icons.length; i++)
                icons[i] = typedArray.getResourceId(i, 0);
            typedArray.recycle();
        }
        return icons;
    }
}
