/*
 * Periodic job on the scheduler's handler thread: it logs, stamps the current time as the last
 * pull in AppLockPrefs, and re-posts itself six hours later.
 */
package com.daldato.cms.pull;

import android.support.v4.app.v;
import com.daldato.applock.config.AppLockPrefs;

final class PullTask implements Runnable {

    private CmsServerPullScheduler scheduler;
    private final AppLockPrefs accountPrefs;

    PullTask(CmsServerPullScheduler scheduler, AppLockPrefs accountPrefs) {
        this.scheduler = scheduler;
        this.accountPrefs = accountPrefs;
    }

    @Override
    public final void run() {
        // If the scheduler is not started or lacks a bootstrap or handler, the task returns
        // without re-posting, which ends the chain.
        if (!scheduler.started || null == scheduler.bootstrap || null == scheduler.handler) {
            return;
        }
        v.l("CmsServerPullScheduler", "pull");
        accountPrefs.setLastPullTime(System.currentTimeMillis());
        scheduler.handler.postDelayed(this, 6 * 60 * 60 * 1000L);
    }
}
