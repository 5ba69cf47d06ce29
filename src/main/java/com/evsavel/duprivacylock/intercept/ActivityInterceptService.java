/*
 * Runs a sticky background service that watches which app is in the foreground and shows an unlock
 * screen for packages on its locked list. onStartCommand loads that list, registers a
 * ScreenReceiver for screen, phone-state and switch broadcasts, and starts or stops an
 * InterceptLoop whose worker thread polls getForegroundPackage. The loop and the receiver share
 * state through this object: the static lastPackage and currentPackage, lockedPackages, ownPackage
 * and the pendingLock flag. startWatching and stopWatching keep at most one loop alive.
 * onStartCommand must run before any loop starts, because the loop reads the activityManager,
 * ownPackage and lockedPackages that it sets.
 */
package com.evsavel.duprivacylock.intercept;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.baidu.ipcs.das.DasManager;
import com.daldato.applock.AppLock;
import com.evsavel.common.theme.ThemeSetter;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.callguard.LockPreferences;
import com.evsavel.duprivacylock.fileencrypt.SelfDefenceHelper;
import com.evsavel.duprivacylock.lock.LockSettings;

import java.lang.reflect.Field;
import java.util.List;

public class ActivityInterceptService extends Service {
    /**
     * These fields are static, so the loop thread, the receiver and ToastRunnable all share one
     * pair of values; screen-on resets lastPackage to "", so the next poll sees a switch to
     * whatever app is in front.
     */
    static String lastPackage = "";
    static String currentPackage = "";
    /**
     * Computed once at class load; when true, ScreenReceiver keeps a foreground notification up
     * while the screen is off and removes it on screen-on.
     */
    static final boolean debug = LockSettings.isHuaweiDevice();
    ActivityManager activityManager;
    String logTag = "appLockDebug";
    /**
     * Filled by onStartCommand and reloaded by ScreenReceiver on a switch broadcast with tag -1;
     * the loop and the receiver read its length without a null check, so it must be set before the
     * loop starts.
     */
    String[] lockedPackages; // 需要拦截的包名
    String ownPackage = ""; // 本软件的包名
    /**
     * Set by ScreenReceiver when the screen goes off over a locked app or this app; while it is
     * true the loop only calls checkIdleTimeout, and both that method and screen-on clear it.
     */
    boolean pendingLock = false;
    Intent unlockIntent;
    private BroadcastReceiver screenReceiver;
    private InterceptLoop loop;
    private boolean receiverRegistered = false;

    public ActivityInterceptService() {
        getClass().getPackage().getName();
        // The receiver is built once per service instance and keeps a reference to it; it is
        // registered later, in onStartCommand.
        screenReceiver = new ScreenReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind on later binds; with self-defence
        // enabled, the unbind is recorded and ThemeSetter.apply is called with true.
        if (BasePreferences.isSelfDefenceEnabled(this)) {
            BasePreferences.recordUnbind(this);
            ThemeSetter.apply(this, true);
        }
        return true;
    }

    /**
     * This only clears the running flag: the worker thread finishes its current pass and exits at
     * the next check, so startWatching can create a fresh loop at once.
     */
    public final void stopWatching() {
        if (loop != null) {
            loop.stop();
            loop = null;
        }
    }

    /**
     * A loop starts only when none exists, so repeated calls from onStartCommand and the receiver
     * never run two polling threads.
     */
    public final void startWatching() {
        if (loop == null) {
            if (BasePreferences.isSelfDefenceEnabled(this)) {
                ThemeSetter.apply(this, true);
            }
            loop = new InterceptLoop(this);
            loop.start();
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static String getForegroundPackage(ActivityManager manager, Context context) {
        String currentPackage = null;
        if (manager == null) {
            return currentPackage;
        }

        if (Build.VERSION.SDK_INT < 21) {
            try {
                currentPackage = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
                currentPackage = "";
            }
        } else if (Build.VERSION.SDK_INT < 22) {
            Field processStateField = null;
            try {
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                return currentPackage;
            }
            RunningAppProcessInfo currentInfo = null;
            for (RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // Only foreground processes with no importance reason code and a processState of 2
                // qualify, and the first match wins.
                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importanceReasonCode == 0) {
                    try {
                        int state = processStateField.getInt(process);
                        if (state == 2) {
                            currentInfo = process;
                            break;
                        }
                    } catch (IllegalAccessException e) {
                        // skip this process
                    }
                }
            }
            if (currentInfo != null) {
                currentPackage = currentInfo.processName;
                // A sub-process name such as "com.example.app:remote" is cut at the colon to
                // "com.example.app".
                if (currentPackage.contains(":")) {
                    String[] array = currentPackage.split(":");
                    if (array.length > 0) {
                        currentPackage = array[0];
                    }
                }
            }
        } else {
            UsageStatsManager usm = (UsageStatsManager) context
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm
                    .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10 * 1000, time);
            if (appList != null) {
                UsageStats recentStats = null;
                long mostRecentUsed = 0;
                // Keeps the entry with the largest getLastTimeUsed; because the comparison is
                // strict, ties keep the earlier entry, and an empty list leaves the result null.
                for (UsageStats usageStats : appList) {
                    if (usageStats.getLastTimeUsed() > mostRecentUsed) {
                        recentStats = usageStats;
                        mostRecentUsed = usageStats.getLastTimeUsed();
                    }
                }
                if (recentStats != null) {
                    currentPackage = recentStats.getPackageName();
                }
            }
        }
        return currentPackage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DasManager.getInstance().triggerPeriodicReport(); // 开始统计
        Log.i("ActvityInterceptService", "onCreate:RemainUser");
        // Reporting, the self-defence helper and AppLock start here, before any start command
        // arrives.
        SelfDefenceHelper.startInterceptService(this);

        AppLock.start(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AppDatabase appDb = new AppDatabase(this);
        // The locked list is reloaded on every start command, even while a loop is already
        // running.
        lockedPackages = appDb.getUnlockedHiddenPackages();
        if (loop == null) {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(BasePreferences.getSwitchReceiverName(this.getApplicationContext()));
            mFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mFilter.addAction(Intent.ACTION_SCREEN_ON);
            if (Build.VERSION.SDK_INT > 15) {
                mFilter.addAction("android.intent.action.PHONE_STATE");
            }
            // Setup runs only when no loop exists; receiverRegistered prevents a second
            // registration when the loop was stopped and the service is started again.
            if (!receiverRegistered) {
                this.registerReceiver(screenReceiver, mFilter);
                receiverRegistered = true;
            }

            this.activityManager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
            this.ownPackage = this.getPackageName();
            if (this.ownPackage == null) {
                this.ownPackage = "";
            }
            // Watching stops when isCloseShown is true and no locks remain apart from
            // incoming-call locks; otherwise it starts. ScreenReceiver applies the same test for
            // switch tags 0 and 1.
            if (BasePreferences.isCloseShown(this.getApplicationContext()) &&
                    LockPreferences.getInstance(this.getApplicationContext()).countLocksExcludingIncomingCall() == 0) {
                this.stopWatching();
            } else {
                this.startWatching();
            }
        }
        return START_STICKY;
    }

    // 检查闲置是否超过3分钟了，如果超过没有锁屏那就出发锁屏
    public final void checkIdleTimeout() {
        // Acts only when the time since the last recorded screen-off exceeds both 180000 ms and
        // the low-model delay. For example, 200 s since screen-off with a 300 s delay does nothing
        // yet. Once it acts, it sends the user home and waits a second when a lock after
        // screen-off was flagged, and in every case it clears pendingLock and stops the loop.
        long current = System.currentTimeMillis();
        long diff = current - LockSettings.getLastScreenOffTime();
        if (diff > 180000 && diff > LockSettings.getUnlockLowDelayTime()) {
            if (!BasePreferences.isCloseShown(this.getApplicationContext()) && LockSettings.isPackageNeedLockAfterScreenOff()) {
                Log.i(logTag, "距离上次关屏时间超过指定时间，直接回到桌面:yes");
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addCategory(Intent.CATEGORY_HOME);
                getApplicationContext().startActivity(i);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.i(logTag, "停止判断");
            this.pendingLock = false;
            this.stopWatching();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver was never registered; the catch lets
            // onDestroy still stop the loop.
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stopWatching();
    }
}
