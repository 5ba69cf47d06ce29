/*
 * Singleton that, when started, opens a background handler thread and posts a PullTask timed so
 * that pulls stay six hours apart, using the last pull time kept in AppLockPrefs.
 * AppLockPrefs.init must already have run. PullTask reads the started flag, bootstrap and handler,
 * and re-posts itself on the same handler.
 */
package com.daldato.cms.pull;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.v;
import com.daldato.applock.config.AppLockPrefs;

/**
 * Schedules the periodic CMS pull on a dedicated handler thread.
 */
public final class CmsServerPullScheduler {

    private static CmsServerPullScheduler sInstance;

    private final Context appContext;
    /**
     * Volatile because PullTask reads it on the handler thread after start sets it on the calling
     * thread.
     */
    volatile boolean started;

    CmsBootstrap bootstrap;

    Handler handler;

    public static CmsServerPullScheduler init(Context appContext) {
        if (null != sInstance) {
            throw new RuntimeException("already initialized");
        }

        sInstance = new CmsServerPullScheduler(appContext);
        return sInstance;
    }

    public static CmsServerPullScheduler getInstance() {
        if (null == sInstance) {
            throw new RuntimeException("Hasn't been initialized");
        }

        return sInstance;
    }

    private CmsServerPullScheduler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final void start() {
        // A second call does nothing, so only one handler thread and one task chain exist.
        if (started) {
            v.o("CmsServerPullScheduler", "already start");
            return;
        }
        started = true;

        v.l("CmsServerPullScheduler", "start");

        AppLockPrefs prefs = AppLockPrefs.getInstance();
        bootstrap = new CmsBootstrap(appContext.getApplicationContext());

        HandlerThread handlerThread = new HandlerThread("AppLockPullScheduler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // Six hours is 6 * 60 * 60 * 1000 = 21,600,000 ms, the same period PullTask uses for later
        // runs.
        long intervalMs = 6 * 60 * 60 * 1000L;
        long lastPullTime = prefs.getLastPullTime();
        long currentTimeMillis = System.currentTimeMillis();
        long delay = 0;
        // wait out the rest of the interval since the last pull
        if (currentTimeMillis < lastPullTime + intervalMs) {
            // For example, last pull at T and now T + 1 h gives delay = 21,600,000 - 3,600,000 =
            // 18,000,000 ms (5 h). With no recorded pull (0), delay stays 0.
            delay = lastPullTime + intervalMs - currentTimeMillis;
        }

        handler.postDelayed(new PullTask(this, prefs), delay);
    }
}
