/*
 * Starts loading the app's banner ad through the banner's shared ad loader. The result goes to a
 * BanAdListener.
 */
package com.daldato.common.toolbox.activity;

import unnamed.AdLoader;
import unnamed.AppInfo2;

/**
 * Asks the banner's ad loader for the app's ad.
 */
class LoadAdTask implements Runnable {
    private final BanViewBig big;
    private final AppInfo2 app;

    LoadAdTask(BanViewBig big, AppInfo2 app) {
        this.big = big;
        this.app = app;
    }

    @Override
    public void run() {
        // The loader is created once, on first use, and kept on the banner for later loads.
        if (big.adLoader == null) {
            big.adLoader = new AdLoader(big.context);
        }
        big.adLoader.load(app.packageName, new BanAdListener(big));
    }
}
