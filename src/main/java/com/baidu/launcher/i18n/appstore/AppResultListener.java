/*
 * Shows a RecommendWebView for one app when run. cancel before run stops it from showing; cancel
 * afterwards has no effect on a view already shown, which only hide closes.
 */
package com.baidu.launcher.i18n.appstore;

import android.content.Context;
import android.os.Handler;

import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendWebView;
import com.duapps.dulauncher.AppSettings;

public final class AppResultListener implements Runnable {
    private boolean cancelled = false;
    private Handler handler;
    private RecommendAppItem app;
    private boolean adMode;
    private RecommendWebView webView;

    /**
     * Leaves app null, so run would fail unless the three-argument constructor is used instead.
     */
    public AppResultListener() {

    }

    public AppResultListener(final Handler handler, final RecommendAppItem app, final boolean adMode) {
        this.handler = handler;
        this.app = app;
        this.adMode = adMode;
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            AppSettings.getInstance();
            Context context = AppSettings.getContext();
            this.webView = new RecommendWebView(context);
            this.webView.setHandler(this.handler);
            // The app's summary is passed separately from the app, along with the ad flag and a
            // fixed true.
            this.webView.setParams(this.app, this.app.getSummary(), this.adMode, true);
            this.webView.show();
        }
    }

    public void cancel(boolean flag) {
        this.cancelled = true;
    }

    /**
     * Safe to call before run: nothing happens while no view exists.
     */
    public void hide() {
        if (this.webView != null) {
            this.webView.hide();
        }
    }
}
