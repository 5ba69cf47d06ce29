package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.support.v4.app.v;

import com.baidu.android.device.util.ids.DeviceIdProvider;
import com.baidu.android.device.util.ids.UuidProvider;
import com.baidu.ipcs.das.DasManager;
import com.baidu.ipcs.das.common.DasConfig;
import com.baidu.ipcs.das.common.DasPrefs;
import com.evsavel.common.theme.ThemeApplier;
import com.evsavel.duprivacylock.lockdb.ProviderUris;

/**
 * 程序参数配置类。
 * 维护一份程序内使用的参数配置，
 * 提供设置和获取配置参数的静态接口。
 */
public final class BasePreferences {
    // 用户UUID。
    private static volatile String uuid = null;
    // 设备ID。
    private static volatile String deviceId = null;
    // 安装标记。
    private static volatile String installedMark = null;
    /**
     * Single monitor shared by getUuid, getDeviceId and markInstalled, so those first-time
     * initializations never run at the same time.
     */
    private static Object lockObject = new Object();

    /**
     * 获取当前应用包名。
     * @param context Activity
     * @return 当前应用包名
     */
    public static String getAppPackage(final Context context) {
        String appPackage = context.getPackageName();
        return appPackage;
    }

    /**
     * 获取应用内刷新广播接收器类名。
     * @param context Activity
     * @return 刷新广播接收器类名。
     */
    public static String getRefreshReceiverName(final Context context) {
        String name = String.format(
                "%s.obj.RefreshReceiver", context.getPackageName());
        return name;
    }

    /**
     * 获取应用内切换广播接收器类名。
     * @param context Activity
     * @return 切换广播接收器类名
     */
    public static String getSwitchReceiverName(final Context context) {
        return String.format("%s.SwitchReceiver",
                context.getPackageName());
    }

    /**
     * 获取应用内设置主题Action。
     * @return Action String
     */
    public static String getSetThemeAction() {
        return "com.evsavel.duprivacylock.action.settheme";
    }

    /**
     * 获取AppsProviderUri。
     * @param context Activity
     * @return Uri
     */
    public static Uri getAppsProviderUri(final Context context) {
        ProviderUris.getInstance();
        return ProviderUris.buildUri(context.getPackageName(),
                ".AppsProvider", "apps_lock");
    }

    /**
     * Prepares the preferences at start: the UUID is read or made once.
     * @param context application context
     */
    public static void init(final Context context) {
        getUuid(context);
    }

    /**
     * The id that DAS reports name this app by: the "das_report_id" meta-data, or "".
     * @param context application context
     * @return report id
     */
    public static String getReportId(final Context context) {
        return getMetaData(context, "das_report_id");
    }

    /**
     * The key that DAS reports are signed with: the "das_report_key" meta-data, or "".
     * @param context application context
     * @return report key
     */
    public static String getReportKey(final Context context) {
        return getMetaData(context, "das_report_key");
    }

    private static String getMetaData(final Context context, final String name) {
        try {
            android.os.Bundle data = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            String value = data == null ? null : data.getString(name);
            return value == null ? "" : value;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 获取设备唯一数字标识。
     * @param context 当前Activity
     * @return Uuid
     */
    public static String getUuid(final Context context) {
        // Timing and logging happen only when DasConfig.enabled; otherwise start stays 0 and is
        // never read.
        if (DasConfig.enabled) {
            v.a("BasePreferences", "initUUID start");
        }
        long start = 0;
        if (DasConfig.enabled) {
            start = System.currentTimeMillis();
        }
        // Lookup order is cached field, then DasPrefs, then UuidProvider. Only the generating step
        // takes lockObject, and the re-check inside stops two threads from creating and storing
        // two different values. An empty string counts as missing at every step.
        if (uuid == null || uuid.isEmpty()) {
            DasPrefs prefs = DasPrefs.getInstance(context);
            String stored = prefs.getUuid();
            if (stored != null && !stored.isEmpty()) {
                uuid = stored;
            }
            if (uuid == null || uuid.isEmpty()) {
                synchronized (lockObject) {
                    if (uuid == null || uuid.isEmpty()) {
                        uuid = UuidProvider.getUuid(context);
                        prefs.setUuid(uuid);
                        // The daily report fires only when a new UUID was generated and stored,
                        // not when one was read back from DasPrefs.
                        DasManager.getInstance().triggerDailyReport();
                    }
                }
            }
        }
        if (DasConfig.enabled) {
            v.a("BasePreferences", "getUUID: " + uuid);
            v.a("BasePreferences",
                    "getUUID take millis: "
                    + (System.currentTimeMillis() - start));
        }
        return uuid;
    }

    /**
     * 获取设备硬件号。
     * @param context 当前Activity
     * @return Device Id
     */
    public static String getDeviceId(final Context context) {
        // The check always takes the lock, even once deviceId is cached. The value lives only in
        // this field, so a new process fetches it again from DeviceIdProvider.
        synchronized (lockObject) {
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = DeviceIdProvider.getDeviceId(context);
            }
        }
        return deviceId;
    }

    /**
     * 标记安装。
     * 包括DAS以及应用内安装标记
     * @param context Activity.
     */
    public static void markInstalled(final Context context) {
        // The field is only ever filled from DasPrefs. After marking, it stays empty until a later
        // call reads the stored "installed" value back.
        if (installedMark == null || installedMark.isEmpty()) {
            installedMark = DasPrefs.getInstalled(context);
            if (installedMark == null || installedMark.isEmpty()) {
                synchronized (lockObject) {
                    if (installedMark == null || installedMark.isEmpty()) {
                        // Mark installation.
                        DasPrefs.setInstalled(context, "installed");
                        // Trigger report right after the first install.
                        DasManager.getInstance().triggerDailyReport();
                    }
                }
            }
        }
    }

    /**
     * 是否开启新应用提示。
     * @param con Activity
     * @return 新应用提示配置
     */
    public static boolean isNewAppReminderEnabled(final Context con) {
        // Mode 0 is Context.MODE_PRIVATE. A missing key means the reminder is on.
        SharedPreferences pref = con.getSharedPreferences(
                "NewAppReminder", 0);
        if (pref != null) {
            return pref.getBoolean("reminder", true);
        }
        return true;
    }

    /**
     * 设置新应用提示开关。
     * @param context Activity
     * @param enable 是否开启新应用提示开关
     */
    public static void setNewAppReminder(final Context context,
            final boolean enable) {
        SharedPreferences pref =
                context.getSharedPreferences("NewAppReminder", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putBoolean("reminder", enable);
            // commit() writes synchronously before returning; setCurThemePkgName uses apply()
            // instead.
            editor.commit();
        }
    }

    /**
     * 获取伪装模式配置。
     * @param context 当前Activity
     * @return 伪装模式
     */
    public static int getPretendMode(final Context context) {
        SharedPreferences pref =
                context.getSharedPreferences("PretendMode", 0);
        if (pref != null) {
            // A missing value reads as mode 0.
            return pref.getInt("Selected", 0);
        }
        return 0;
    }

    /**
     * 设置伪装模式。
     * @param context 当前Activity
     * @param mode 要设置的伪装模式
     */
    public static void setPretendMode(final Context context,
            final int mode) {
        SharedPreferences pref =
                context.getSharedPreferences("PretendMode", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putInt("Selected", mode);
            editor.commit();
        }
    }

    /**
     * 获取指定应用的伪装模式。
     * @param context Activity
     * @param packageName String
     * @return int
     */
    public static int getPretendAppMode(final Context context,
            final String packageName) {
        // One int per package, keyed by the package name itself. Packages never set read as 0.
        SharedPreferences pref =
                context.getSharedPreferences("PretendAppMode", 0);
        if (pref != null) {
            return pref.getInt(packageName, 0);
        }
        return 0;
    }

    /**
     * 设置指定应用的伪装模式。
     * @param context Activity
     * @param packageName String
     * @param mode int
     */
    public static void setPretendAppMode(final Context context,
            final String packageName, final int mode) {
        SharedPreferences pref =
                context.getSharedPreferences("PretendAppMode", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putInt(packageName, mode);
            editor.commit();
        }
    }

    /**
     * Get feedback mail.
     * @param context Activity
     * @return String
     */
    public static String getFeedbackEmail(final Context context) {
        SharedPreferences pref =
                context.getSharedPreferences("FeedbackEmail", 0);
        if (pref != null) {
            return pref.getString("Email", "");
        }
        return "";
    }

    /**
     * Set feedback mail.
     * @param context Activity
     * @param email String
     */
    public static void setFeedbackEmail(final Context context,
            final String email) {
        SharedPreferences pref =
                context.getSharedPreferences("FeedbackEmail", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putString("Email", email);
            editor.commit();
        }
    }

    /**
     * Read the "IsCloseSHOW" flag.
     * @param context Activity
     * @return boolean
     */
    public static boolean isCloseShown(final Context context) {
        // The "lock" file holds many unrelated keys (close flag, device admin, lock type, theme
        // package, guides), so every key written to it must stay distinct.
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            return pref.getBoolean("IsCloseSHOW", false);
        }
        return false;
    }

    /**
     * Store the "IsCloseSHOW" flag.
     * @param context Activity
     * @param enable boolean
     */
    public static void setCloseShown(final Context context,
            final boolean enable) {
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putBoolean("IsCloseSHOW", enable);
            editor.commit();
        }
    }

    /**
     * Whether the Google account has already been checked.
     * @param context Activity
     * @return boolean
     */
    public static boolean isGoogleAccountChecked(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("lock", 0);
        // Defaults to true, so until the key is written the account reports as already checked.
        boolean alreadyCheckGAccount = true;
        if (pref != null) {
            alreadyCheckGAccount = pref
                    .getBoolean("alreadyGetGoogleAccount", true);
        }
        return alreadyCheckGAccount;
    }

    /**
     * Clear the Google account checked flag.
     * @param context Activity
     * @param isGot boolean
     */
    public static void setGoogleAccountChecked(final Context context,
            final boolean isGot) {
        SharedPreferences pref = context.getSharedPreferences("lock", 0);
        if (pref != null) {
            pref.edit().putBoolean("alreadyGetGoogleAccount", false).commit();

        }
    }

    /**
     * Indicate whether it is first time to add desktop icon.
     * @param context Activity
     * @return boolean
     */
    public static boolean isFirstTimeDesktopIcon(final Context context) {
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            // A missing key means first time, so this returns true until the setter has run.
            return pref.getBoolean("firstTimeAddDesktopIcon", true);
        }
        return true;
    }

    /**
     * Mark that the desktop icon has been added once.
     * @param context Activity
     * @param isFirst boolean
     */
    public static void setFirstTimeDesktopIcon(final Context context,
            final boolean isFirst) {
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putBoolean("firstTimeAddDesktopIcon", false);
            editor.commit();
        }
    }

    /**
     * Read the device admin flag.
     * @param context Activity
     * @return boolean
     */
    public static boolean isDeviceAdmin(final Context context) {
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            return pref.getBoolean("IsDeviceAdmin", false);
        }
        return false;
    }

    /**
     * Store the device admin flag.
     * @param context Activity
     * @param enable boolean
     */
    public static void setDeviceAdmin(final Context context,
            final boolean enable) {
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putBoolean("IsDeviceAdmin", enable);
            editor.commit();
        }
    }

    /**
     * Read a home page counter.
     * @param context Activity
     * @param pageKey String
     * @return int
     */
    public static int getHomePageCount(final Context context,
            final String pageKey) {
        // AppPageCounter writes "appPageCount" into this same file, so that key returns its stored
        // count.
        SharedPreferences pref = context.getSharedPreferences(
                "homePageCount", 0);
        int counter = pref.getInt(pageKey, 0);
        return counter;
    }

    /**
     * Initialize application page counter.
     * @param context Activity.
     */
    public static void refreshAppPageCount(final Context context) {
        // run() is called directly, so counting happens on the calling thread and is finished when
        // this method returns.
        new Thread(new AppPageCounter(context)).run();
    }

    /**
     * Whether self defence is enabled.
     * @param context Activity
     * @return boolean
     */
    public static boolean isSelfDefenceEnabled(final Context context) {
        int selfDefenceStatus = 1;
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        "selfdefencestatus",
                        Context.MODE_PRIVATE);
        // Only the value 1, which is also the default when missing, means enabled. Any other
        // stored int means disabled.
        selfDefenceStatus = sharedPreferences.getInt(
                "defencestatus", 1);
        if (selfDefenceStatus == 1) {
            return true;
        }
        return false;
    }

    /**
     * Store a home page counter.
     * @param context Activity
     * @param pageKey String
     * @param count int
     */
    public static void setHomePageCount(final Context context,
            final String pageKey, final int count) {
        SharedPreferences pref = context.getSharedPreferences(
                "homePageCount", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putInt(pageKey, count);
            editor.commit();
        }
    }

    /**
     * Whether the recommendation has been shown.
     * @param context Activity
     * @return boolean
     */
    public static boolean isFirstShowRecommend(final Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "lock", 0);
        if (pref != null) {
            // Reads false until the key has been written.
            return pref.getBoolean("firstShowRecommend", false);
        }
        return false;
    }

    /**
     * Mark the recommendation as shown.
     * @param context Activity
     * @param enable boolean
     */
    public static void setFirstShowRecommend(final Context context,
            final boolean enable) {
        SharedPreferences pref =
                context.getSharedPreferences("lock", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putBoolean("firstShowRecommend", true);
            editor.commit();
        }
    }

    /**
     * Get the package name of the current theme.
     * @param context Activity
     * @return String
     */
    public static String getCurThemePkgName(final Context context) {
        SharedPreferences settings =
                context.getSharedPreferences("lock", 0);
        String themePkgName = settings.getString(
                "curThemePkgName", null);
        // Reading also applies the stored theme as a side effect. The name is null when never set
        // and is passed on unchanged.
        ThemeApplier.applyTheme(context, themePkgName);
        return themePkgName;
    }

    /**
     * Set the package name of the current theme.
     * @param context Activity
     * @param name String
     */
    public static void setCurThemePkgName(final Context context,
            final String name) {
        // Plugin resources are cleared before the new name is stored and applied.
        PluginResources.clearInstance();
        SharedPreferences settings =
                context.getSharedPreferences("lock", 0);
        Editor editor = settings.edit();
        // apply() writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getCurThemePkgName already sees the new name.
        editor.putString("curThemePkgName", name).apply();
        ThemeApplier.applyTheme(context, name);
    }

    /**
     * Get theme version.
     * @param context Activity
     * @return Theme Version
     */
    public static int getThemeVersion(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("theme", 0);
        if (pref != null) {
            return pref.getInt("themeVersion", 0);
        }
        return 0;
    }
    
    public static int getLockType(final Context context) {
        SharedPreferences settings = context.getSharedPreferences("lock", 0);
        // A missing lock type reads as 0.
        return settings.getInt("setlocktype", 0);
    }
    
    public static void setLockType(final Context context, final int lockType) {
        SharedPreferences settings = context.getSharedPreferences("lock", 0);
        Editor editor = settings.edit();
        editor.putInt("setlocktype", lockType);
        editor.commit();
    }
    
    /**
     * 获取导量下载日期
     * 
     * @param context
     *            Activity
     * @return 下载日期
     */
    public static long getDownloadDate(Context context) {
        SharedPreferences p = context.getSharedPreferences("daoliang", 0);
        // Returns 0 when no date has been stored.
        return p.getLong("dl_download_date", 0);
    }

    /**
     * 设置导量下载日期
     * 
     * @param context
     *            Activity
     * @param init_date
     *            下载日期
     */
    public static void setDownloadDate(Context context, long init_date) {
        SharedPreferences p = context.getSharedPreferences("daoliang", 0);
        Editor e = p.edit();
        e.putLong("dl_download_date", init_date);
        e.commit();
    }

    public static int getOpenHomeActivityCount(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("stars", 0);
        if (pref != null) {
            // The key spelling "openHomeActiviyCount" is what is stored on disk; changing it would
            // lose existing counts.
            return pref.getInt("openHomeActiviyCount", 0);
        }
        return 0;
    }

    public static boolean isGive5Stars(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("stars", 0);
        if (pref != null) {
            return pref.getBoolean("give5starsBool", false);
        }
        return false;
    }

    public static int getComplainVersion(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("stars", 0);
        if (pref != null) {
            return pref.getInt("complainVersion", 0);
        }
        return 0;
    }

    public static int getFirstShowCoverGuide(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("lock", 0);
        if (pref != null) {
            return pref.getInt("firstShowCoverGuide", 0);
        }
        return 0;
    }

    public static void setFirstShowCoverGuide(final Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences("lock", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putInt("firstShowCoverGuide", value);
            editor.commit();
        }
    }
    
    public static long getInstallTime(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("notice", 0);
        if (pref != null) {
            // Returns 0 until setInstallTime has stored a value.
            return pref.getLong("installTime", 0);
        }
        return 0;
    }

    public static void setInstallTime(final Context context, final long value) {
        SharedPreferences pref = context.getSharedPreferences("notice", 0);
        if (pref != null) {
            Editor editor = pref.edit();
            editor.putLong("installTime", value);
            editor.commit();
        }
    }

    /**
     * 是否开启解锁背景模糊功能。
     * @param context Context实例
     * @return 是否开启
     */
    public static boolean isBlurredBackgroundEnabled(final Context context) {
    	boolean result = false;
    	try {
			// Reads this app's manifest meta-data "EnableUnlockBlurredBK". A missing key gives
			// false, and NameNotFoundException also leaves result false.
			android.os.Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData;
			if (metaData != null) {
				result = metaData.getBoolean("EnableUnlockBlurredBK");
			}
		} catch (NameNotFoundException e) {
		}
		return result;
    }

    /**
     * Records that the lock service was unbound, under "unbindTime" in "selfdefencestatus".
     * @param context the service
     */
    public static void recordUnbind(final Context context) {
        context.getSharedPreferences("selfdefencestatus", Context.MODE_PRIVATE).edit()
                .putLong("unbindTime", System.currentTimeMillis()).apply();
    }
}
