/*
 * Singleton that checks packages against a cached copy of AppLock's locked-package list and
 * forwards active-package changes to LockServiceManager.
 */
package com.evsavel.duprivacylock.whitelist;

import com.daldato.applock.AppLock;
import com.daldato.applock.LockServiceManager;

import java.util.List;

public final class LockManager {

    private static final LockManager instance = new LockManager();

    private long currentTime = 0;
    private long lastRefreshTime = 0;
    /**
     * Static, so one list is shared, while the refresh times live on the single instance.
     */
    private static List<String> cachedPackages = null;

    private LockManager() {

    }

    public static LockManager getInstance() {
        return instance;
    }

    /**
     * Returns whatever setActivePackage returns for pkgName.
     */
    public static boolean isAllowedRemotely(String pkgName, boolean forceSet) {
        return LockServiceManager.getInstance().setActivePackage(pkgName);
    }

    /**
     * True only when the cached list contains the name; a null list gives false. A first call
     * always fetches, since lastRefreshTime starts at 0. Example: calls 3000 ms apart share one
     * fetch, and a call 5000 ms after that fetch refetches.
     */
    public boolean isWhitelisted(String packageName) {
        currentTime = System.currentTimeMillis();
        // refresh the cached list at most every 5 seconds
        if (currentTime - lastRefreshTime >= 5 * 1000) {
            cachedPackages = AppLock.getInstance().getLockedPackages();
            lastRefreshTime = currentTime;
        }
        return cachedPackages != null ? cachedPackages.contains(packageName) : false;
    }
}
