/*
 * Tracks whether the app is in the foreground by delaying each transition check. The schedule
 * methods post a check task 500 ms later, and that task confirms the state through ActivityManager
 * before reporting it and running queued tasks. The foreground flag and both task lists are shared
 * with ForegroundCheckTask and BackgroundCheckTask, which run on this handler's thread.
 */
package com.baidu.util.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.util.DeviceInfo;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public final class ForegroundMonitor {
    private static ForegroundMonitor sInstance = null;
    /**
     * A Handler built with no Looper binds to the creating thread's Looper, so getInstance must
     * first be called on a thread that has one.
     */
    private Handler handler = new Handler();
    ArrayList<Runnable> pendingOnForeground = new ArrayList<Runnable>();
    ArrayList<Runnable> pendingOnBackground = new ArrayList<Runnable>();
    
    /**
     * Starts true, so scheduleForeground does nothing until a background check has run.
     */
    volatile boolean foreground = true;
    
    private Runnable foregroundTask = new ForegroundCheckTask(this);
    private Runnable backgroundTask = new BackgroundCheckTask(this);
    
    public static ForegroundMonitor getInstance() {
        if(sInstance == null) {
            sInstance = new ForegroundMonitor();
        }
        return sInstance;
    }
    private ForegroundMonitor() {
        
    }
    
    public final boolean isForeground() {
        return foreground;
    }
    
    /**
     * Posts the check only while the state is background; scheduleBackground does the reverse.
     */
    public final void scheduleForeground() {
        if(!foreground) {
            handler.postDelayed(foregroundTask, 500L);
        }
    }
    
    public final void scheduleBackground() {
        if(foreground) {
            handler.postDelayed(backgroundTask, 500L);
        }
    }
    
    /**
     * Queues a task to run once at the next confirmed switch to foreground; only the foreground
     * list is filled here.
     */
    public final void addPending(Runnable task) {
        if(pendingOnForeground != null) {
            pendingOnForeground.add(task);
        }
    }
    
    /**
     * Drops both delayed checks if they have not run yet, leaving the flag and the queues
     * untouched.
     */
    public final void cancelPending() {
        if(handler != null) {
            handler.removeCallbacks(foregroundTask);
            handler.removeCallbacks(backgroundTask);
        }
    }
    
    /**
     * Sends event 000002 on entering the foreground and 000001 on going to the background.
     */
    static void reportState(boolean foreground) {
        if(foreground)
            PvAlarmScheduler.getInstance().sendEvent("000002", new String[0]);
        else
            PvAlarmScheduler.getInstance().sendEvent("000001", new String[0]);
    }
    
    /**
     * On API levels above 20, looks for a process with foreground importance whose package list
     * holds this app's package. Older versions compare the top activity of the most recent task.
     */
    public static boolean isAppForeground() {
        boolean isActive = false;
        
        final String packageName = DeviceInfo.getPackageName2();
        ActivityManager activityManager = (ActivityManager) (LauncherApplication
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE));
        if (Build.VERSION.SDK_INT > 20) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                    .getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                    if (appProcess != null) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            if (appProcess.pkgList != null) {
                                for (String activeProcess : appProcess.pkgList) {
                                    if (TextUtils.equals(
                                            activeProcess, packageName)) {
                                        isActive = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            if (runningTaskInfos.get(0) != null
                    && TextUtils.equals(runningTaskInfos.get(0).topActivity
                            .getPackageName(), packageName)) {
                isActive = true;
            }
        }
        return isActive;
    }
}
