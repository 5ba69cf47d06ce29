/*
 * Process-wide launcher state held in statics and one singleton. init stores the application
 * context and makes a LauncherApp the instance; getInstance creates one lazily if init never ran,
 * and getContext falls back to LauncherApplication's context. Per-instance caches (device config,
 * icon cache, typeface) are built on first use, and release drops the device config so the next
 * call rebuilds it. Preferences live in one private file, which holds the privacy flag, the effect
 * flag and the wallpaper list as JSON.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.ViewConfiguration;

import com.baidu.launcher.i18n.appstore.AppListCache;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's state that lives as long as the process: context, layout configuration, icon
 * cache, the favorites provider and a few preferences. LauncherApplication sets it up at start.
 */
public class AppSettings {
    /**
     * Read from LauncherPrefs when the class loads, so every accessor here returns the same name.
     */
    public static final String PREFS_NAME = LauncherPrefs.getPrefsName();
    protected static AppSettings instance;
    /**
     * Holds the application context, so keeping it static holds no activity.
     */
    private static Context context;
    private static AppListCache appListCache;
    private DeviceConfig deviceConfig;
    private IconCache iconCache;
    private Typeface typeface;

    protected AppSettings() {
    }

    public static void init(LauncherApplication application) {
        context = application.getApplicationContext();
        // Replaces any instance that getInstance created earlier, along with that instance's
        // caches.
        instance = new LauncherApp();
    }

    public static AppSettings getInstance() {
        ensureInit();
        return instance;
    }

    public static void ensureInit() {
        if (instance == null) {
            instance = new LauncherApp();
        }
    }

    public static void ensureInitialized() {
        ensureInit();
    }

    public static Context getContext() {
        // Fills the context lazily when init has not run yet; it stays null if neither source has
        // one.
        if (context == null && LauncherApplication.getAppContext() != null) {
            context = LauncherApplication.getAppContext();
        }
        return context;
    }

    public Context getAppContext() {
        return getContext();
    }

    public static String getPrefsName() {
        return PREFS_NAME;
    }

    public static String getPreferencesName() {
        return PREFS_NAME;
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The favorites provider of this process. */
    public static LauncherProvider getLauncherProvider() {
        // Goes through the resolver to reach the provider registered for AUTHORITY.
        // getLocalContentProvider yields the object only when the provider runs in this process,
        // and null otherwise. The client is closed at once, and the provider object is still
        // returned.
        ContentProviderClient client = getContext().getContentResolver()
                .acquireContentProviderClient(LauncherProvider.AUTHORITY);
        LauncherProvider provider = (LauncherProvider) client.getLocalContentProvider();
        client.close();
        return provider;
    }

    public static CategoryProvider.DatabaseHelper getDatabase() {
        return CategoryProvider.getHelper(getContext());
    }

    /** The store lists' cache of this process. */
    public static synchronized AppListCache getAppListCache() {
        // Because the method is synchronized, concurrent first calls build a single cache.
        if (appListCache == null) {
            appListCache = new AppListCache(getContext());
        }
        return appListCache;
    }

    public DeviceConfig getDeviceConfig() {
        if (deviceConfig == null) {
            // Built on first use and kept until release(); every alias below returns this same
            // object.
            deviceConfig = new DeviceConfig(getContext());
        }
        return deviceConfig;
    }

    public DeviceConfig getConfigManager() {
        return getDeviceConfig();
    }

    public DeviceConfig getConfigProvider() {
        return getDeviceConfig();
    }

    public DeviceConfig getDynamicGrid() {
        return getDeviceConfig();
    }

    public DeviceConfig getGrid() {
        return getDeviceConfig();
    }

    public DeviceConfig getGridManager() {
        return getDeviceConfig();
    }

    public DeviceConfig getProfile() {
        return getDeviceConfig();
    }

    public DeviceConfig getProfileManager() {
        return getDeviceConfig();
    }

    public DeviceConfig getProfileProvider() {
        return getDeviceConfig();
    }

    public DeviceConfig getDeviceProfile() {
        return getDeviceConfig();
    }

    public IconCache getIconCache() {
        if (iconCache == null) {
            iconCache = new IconCache(getContext());
        }
        return iconCache;
    }

    public static boolean isScreenLarge() {
        // Masks out the size bits of screenLayout; both large and xlarge pass the >= test.
        return (getContext().getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public float getScreenDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    public Typeface getLabelTypeface() {
        return getTypeface();
    }

    /** How long a press must last to count as a long press. */
    public int getPressDelay() {
        // This is the system long-press timeout, in milliseconds.
        return ViewConfiguration.getLongPressTimeout();
    }

    public boolean getAgreePrivacy() {
        // Defaults to false until the user has agreed.
        return prefs().getBoolean("agree_privacy", false);
    }

    public void setAgreePrivacy(boolean agree) {
        prefs().edit().putBoolean("agree_privacy", agree).apply();
    }

    public void setEffectChanged(boolean changed) {
        prefs().edit().putBoolean("effect_changed", changed).apply();
    }

    /** The launcher activities of all installed apps, with labels and icons. */
    public ArrayList<AppEntry> getAllApps() {
        // Asks the package manager on every call; only icons go through a cache.
        ArrayList<AppEntry> result = new ArrayList<AppEntry>();
        PackageManager pm = getContext().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        for (ResolveInfo ri : infos) {
            AppEntry entry = new AppEntry();
            entry.componentName = new android.content.ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            entry.title = ri.loadLabel(pm);
            entry.contentDescription = entry.title;
            entry.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(entry.componentName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            entry.iconBitmap = getIconCache().getIcon(entry.intent);
            result.add(entry);
        }
        return result;
    }

    /** The downloaded wallpapers, newest first. */
    public List<WallpaperInfo> getWallpaperList() {
        // An absent entry reads as "[]", an empty list; a stored JSON null gives null, which is
        // replaced by an empty list.
        List<WallpaperInfo> list = new Gson().fromJson(prefs().getString("wallpaper_list", "[]"),
                new TypeToken<ArrayList<WallpaperInfo>>() { }.getType());
        return list == null ? new ArrayList<WallpaperInfo>() : list;
    }

    /** Puts a downloaded wallpaper first in the list; an earlier entry with its id is dropped. */
    public void saveWallpaperInfo(WallpaperInfo info) {
        List<WallpaperInfo> list = getWallpaperList();
        // Walks backwards so a removal does not skip the next element, and every earlier entry
        // with the same id goes. Saving C(5) to [A(3), B(5)] gives [C(5), A(3)].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId().equals(info.getId())) {
                list.remove(i);
            }
        }
        list.add(0, info);
        // The whole list is written back as JSON with apply(), so the write finishes in the
        // background.
        prefs().edit().putString("wallpaper_list", new Gson().toJson(list)).apply();
    }

    /** Lets go of what is held for the screens; the next use builds it anew. */
    public void release() {
        // Only the device config is dropped; the icon cache and typeface stay.
        deviceConfig = null;
    }
}
