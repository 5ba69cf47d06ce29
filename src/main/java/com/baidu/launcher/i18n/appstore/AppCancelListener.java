/*
 * Deferred Play Store open for one app: run posts message 210, then, unless cancelled, opens the
 * store page, sends event 270007, stores the app as pending and reports any referrer.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.duapps.dulauncher.LauncherApplication;

public final class AppCancelListener implements Runnable {

    private boolean cancelled = false;
    private Handler handler;
    private RecommendAppItem app;

    public AppCancelListener(Handler handler, RecommendAppItem app) {
        this.handler = handler;
        this.app = app;
    }

    @Override
    public void run() {
        // handler is not null-checked here, so this class must be built with a non-null handler.
        this.handler.sendEmptyMessage(210);
        if (!this.cancelled) {
            ClipboardUtil.openPlayStore(LauncherApplication.getAppContext(), this.app.getPackageName());
            PvAlarmScheduler.getInstance().sendEvent("270007", this.app.getSummary(), this.app.getPackageName(), "1", "0", "0");
            RecommendAppCache.getInstance().putPendingRecommendApp(this.app.getPackageName(), this.app);
            if (!TextUtils.isEmpty(this.app.getReferrer())) {
                RecommendAppManager.getInstance().reportDownload(this.app.getReferrer());
            }
        }
    }

    /**
     * Any call marks the runnable cancelled, whatever flag is passed, so a later run sends 210 and
     * skips the rest.
     */
    public void cancel(boolean flag) {
        this.cancelled = true;
    }
}
