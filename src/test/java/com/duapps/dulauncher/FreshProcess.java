package com.duapps.dulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Before each test builds its application (whichever: META-INF/services names this plug-in), the
 * app's static state goes back to what a new process starts with. Robolectric keeps one class
 * loader for all tests, so singletons, static contexts and preferences, caches and flags would
 * carry one test's application and state into the next, and the suite would depend on the order.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    /**
     * Each class made lazily: its singleton (a static of its own type), static contexts and preferences are dropped.
     * PullRequestController stays, but its ad controllers are destroyed (see onSetupApplicationState).
     */
    private static final String[] LAZY = ("com.baidu.android.text.pinyin.PinyinConverter com.baidu.dulauncher.grade.GradeManager"
            + " com.baidu.dulauncher.innerwidget.LuckyScratchWidgetView com.baidu.dulauncher.pool.ViewSnapshotCache"
            + " com.baidu.dulauncher.setdefault.DefaultLauncherWizard com.baidu.global.location.LocationHelper"
            + " com.baidu.global.weather.WeatherManager com.baidu.ipcs.das.common.DasPrefs com.baidu.launcher.i18n.allapps.AppListAdapter2"
            + " com.baidu.launcher.i18n.allapps.SearchHistoryStore com.baidu.launcher.i18n.api.NetworkRequestManager"
            + " com.baidu.launcher.i18n.appcategory.AppCategoryManager com.baidu.launcher.i18n.appcategory.CategoryDatabase"
            + " com.baidu.launcher.i18n.appstore.AppListLoader com.baidu.launcher.i18n.battery.BatteryTracker"
            + " com.baidu.launcher.i18n.browser.BrowserPopupManager com.baidu.launcher.i18n.compat.AppCatalog"
            + " com.baidu.launcher.i18n.compat.AppRecordQuery com.baidu.launcher.i18n.dbupgrade.DbUpgradeState"
            + " com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager com.baidu.launcher.i18n.hideapps.HideAppsManager"
            + " com.baidu.launcher.i18n.hotseat.HotseatAppManager com.baidu.launcher.i18n.search.BdSearchFloatViewManager"
            + " com.baidu.launcher.i18n.search.SearchPage com.baidu.launcher.i18n.theme.ThemeManager com.baidu.util.ToastHelper"
            + " com.baidu.util.cache.AppVersionManager com.baidu.util.cache.BehaviorStatsManager com.baidu.util.cache.ForegroundMonitor"
            + " com.baidu.util.cache.PvAlarmScheduler com.baidu.util.cache.PvReporter com.baidu.util.cache.RecommendAppCache"
            + " com.baidu.view.BitmapLoader com.daldato.applock.AppLock com.daldato.applock.LockServiceManager"
            + " com.daldato.applock.config.AppLockPrefs com.daldato.cms.pull.CmsServerPullScheduler com.daldato.common.coins.CoinManager"
            + " com.daldato.common.dufamily.RequestExecutor com.daldato.common.dufamily.core.AdController"
            + " com.daldato.common.dufamily.core.AdStatsType com.daldato.common.dufamily.core.AssetLoader"
            + " com.daldato.common.dufamily.core.DuFamilyManager com.daldato.common.dufamily.core.activity.DuGroupMainActivity"
            + " com.daldato.common.dufamily.stats.StatsStore com.daldato.common.dufamily.ToolboxRequestHelper"
            + " com.duapps.ad.base.ThreadPoolManager com.duapps.ad.channel.config.ChannelConfigManager"
            + " com.duapps.dulauncher.AppSettings com.duapps.dulauncher.GroupFolder com.duapps.dulauncher.Launcher"
            + " com.duapps.dulauncher.LauncherApplication com.baidu.util.PreferenceUtil com.baidu.batsdk.BatSDK"
            + " com.evsavel.duprivacylock.callguard.LockPreferences com.evsavel.duprivacylock.callguard.SystemLockDeal"
            + " com.evsavel.duprivacylock.fileencrypt.SharedImageLoader com.evsavel.duprivacylock.lock.AttemptCounter"
            + " com.evsavel.duprivacylock.lock.LockSettings com.evsavel.duprivacylock.lock.WallpaperLockActivity"
            + " com.evsavel.duprivacylock.lock.WallpaperOverlayLockActivity unnamed.AdTracker unnamed.AppDataStore unnamed.DeviceUtils"
            + " unnamed.DownloadManager unnamed.EventTracker unnamed.GoldAccount unnamed.MessageCenter unnamed.NotifyCenter"
            + " unnamed.ProjectConfig unnamed.ProjectManager unnamed.TaskScheduler unnamed.UpdateManager unnamed.WallpaperHelper").split(" ");
    /** Singletons made when their class loads that need no application (the others: TestLauncherApplication). */
    private static final String[] EAGER = {"com.baidu.launcher.i18n.mobula.PidConfigManager",
            "com.baidu.dulauncher.setdefault.SetDefaultManager", "com.baidu.dulauncher.setdefault.SetDefaultPackageTracker",
            "com.duapps.dulauncher.SplashOverlay"};
    /** Other statics, each with the value that it starts with. */
    private static final Object[][] STARTS = {
            {"com.duapps.dulauncher.Launcher", "created", false}, {"com.duapps.dulauncher.AppSettings", "appListCache", null},
            {"com.duapps.dulauncher.LauncherApplication", "needsMobulaInit", true},
            {"com.duapps.dulauncher.LauncherApplication", "needsImageLoaderInit", false},
            {"com.duapps.dulauncher.LauncherApplication", "sessionState", 0},
            {"unnamed.SelfUpdater", "updateInfo", null}, {"unnamed.SelfUpdater", "dialogVisible", false},
            {"unnamed.SelfUpdater", "downloading", false},
            {"com.baidu.launcher.i18n.hideapps.PatternStore", "keyFile", null},
            {"com.evsavel.duprivacylock.base.BaseActivity", "startedPages", 0},
            {"com.evsavel.duprivacylock.base.BaseActivity", "lockScreenShown", false},
            {"com.evsavel.duprivacylock.base.BaseActivity", "verified", false},
            {"com.baidu.batsdk.sender.RecordStore", "dir", null}, {"com.baidu.batsdk.sender.UploadState", "waitUntil", -1L},
    };

    @Override
    public void onSetupApplicationState() {
        try {
            // A new process runs no ad poll. A poll (ChannelAdController) steps SystemClock.sleep(10) on its own thread,
            // which under Robolectric moves the clock of whatever test runs then: one left by an earlier test goes on
            // after the clock's reset up to the time it began at, and a slot that loads again on each time-out
            // (AdContainer) starts the next one itself. Each controller is destroyed, as DuNativeAd.destory does, and
            // stays registered, so that one that its slot loaded again just then is destroyed again: until the clock
            // stays.
            Object ads = get("com.duapps.ad.PullRequestController", "instance");
            if (ads != null) {
                Field field = ads.getClass().getDeclaredField("controllers");
                field.setAccessible(true);
                java.util.Map<?, ?> controllers = (java.util.Map<?, ?>) field.get(ads);
                for (int i = 0; i < 100 && !controllers.isEmpty(); i++) {
                    long time = SystemClock.uptimeMillis();
                    synchronized (controllers) {
                        controllers.values().forEach(controller -> ((com.duapps.ad.IDuAdController) controller).destroy());
                    }
                    Thread.sleep(20);
                    if (SystemClock.uptimeMillis() == time) {
                        break;
                    }
                }
            }
            // The last test's requests are dropped, so that none answers into the next test.
            Object requests = get("com.baidu.launcher.i18n.api.NetworkRequestManager", "instance");
            if (requests != null) {
                Field field = requests.getClass().getDeclaredField("requestQueue");
                field.setAccessible(true);
                RequestQueue queue = (RequestQueue) field.get(requests);
                if (queue != null) {
                    queue.cancelAll(request -> true);
                    queue.stop();
                }
            }
            for (String name : LAZY) {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    Class<?> t = f.getType();
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && (t == c || Context.class.isAssignableFrom(t) || t == SharedPreferences.class)) {
                        set(c, f.getName(), null);
                    }
                }
            }
            for (Object[] start : STARTS) {
                set(Class.forName((String) start[0]), (String) start[1], start[2]);
            }
            Launcher.folders.clear();
            Field recent = RecentApps.class.getDeclaredField("apps"); // a new process has launched no app
            recent.setAccessible(true);
            ((java.util.List<?>) recent.get(LauncherModel.recentApps)).clear();
            ((java.util.Map<?, ?>) get("com.baidu.batsdk.sender.UploadState", "failed")).clear();
            // The file provider's folders are read again from the new application's.
            ((java.util.Map<?, ?>) get("android.support.v4.content.FileProvider", "sCache")).clear();
            ((java.util.concurrent.atomic.AtomicBoolean) get("com.baidu.launcher.i18n.hideapps.PatternStore", "hasPattern")).set(false);
            for (String eager : EAGER) {
                renew(eager);
            }
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            } // configured again with the new application's folders
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(String c, String field) throws ReflectiveOperationException {
        Field f = Class.forName(c).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** A new instance in place of an eagerly made singleton, its field "instance". */
    static void renew(String name) throws ReflectiveOperationException {
        Class<?> c = Class.forName(name);
        java.lang.reflect.Constructor<?> made = c.getDeclaredConstructor();
        made.setAccessible(true);
        set(c, "instance", made.newInstance());
    }

    static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
