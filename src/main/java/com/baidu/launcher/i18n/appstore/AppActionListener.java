/*
 * Runs a deferred store-open action: run always posts message 210 to the handler if one was given,
 * and unless cancel came first it opens the store link, records event 270008, caches the app and
 * reports any referrer. setParams must run before run, because app is dereferenced there.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.launcher.i18n.folder.recommendapp.OfferSource;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.util.cache.RecommendAppCache;

public final class AppActionListener implements Runnable {
    private boolean cancelled = false;
    private Handler handler;
    private RecommendAppItem app;
    private Context context;
    private String packageName;

    public AppActionListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(210);
        }
        // Once cancel has been called, only the 210 message above is still sent.
        if (!this.cancelled) {
            RecommendAppManager.getInstance();
            // The link uses the package set through setPackageName, which can differ from the app
            // item's own package name.
            RecommendAppManager.openStoreLink(this.context, this.packageName);
            // The source column is "0" for OfferSource.OTHER and "1" for every other source.
            RecommendAppCache.getInstance().putEvent(this.app.getPackageName(), "270008",
                    this.app.getSummary(), this.app.getPackageName(), this.app.getSource() == OfferSource.OTHER ? "0" : "1",
                    this.app.getTrackingId(), "1");

            RecommendAppCache.getInstance().putRecommendApp(this.app.getPackageName(), this.app);
            if (!TextUtils.isEmpty(this.app.getReferrer())) {
                RecommendAppManager.getInstance().reportDownload(this.app.getReferrer());
            }
        }
    }

    public void setParams(Context context, RecommendAppItem app) {
        this.app = app;
        this.context = context;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void cancel(boolean cancelled) {
        this.cancelled = true;
    }
}
