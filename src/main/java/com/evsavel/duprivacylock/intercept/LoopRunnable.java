/*
 * Runs the body of the polling thread. Every 100 ms it either checks the idle timeout while a lock
 * is pending, or reads the foreground package and decides what to show. A locked package that is
 * neither whitelisted nor temporarily unlocked gets the unlock screen with its name attached. An
 * already unlocked one gets a toast on the main thread when the user arrives from another app. In
 * the "high" model it also drops a package from the temporary-unlock cache once the user leaves
 * it. All state lives in the service's fields and static package names.
 */
package com.evsavel.duprivacylock.intercept;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.callguard.SystemLockDeal;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.PasswordMode;
import com.evsavel.duprivacylock.lock.PatternLockCallback;
import com.evsavel.duprivacylock.lock.TemporaryUnlockCache;
import com.evsavel.duprivacylock.whitelist.LockManager;

final class LoopRunnable implements Runnable {
    private InterceptLoop loop;

    LoopRunnable(InterceptLoop loop, ActivityInterceptService service) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        while (this.loop.running) {
            try {
                Thread.sleep(100);
                // While pendingLock is set, no foreground polling happens; only checkIdleTimeout
                // runs until it, or screen-on, clears the flag.
                if (this.loop.service.pendingLock) {
                    this.loop.service.checkIdleTimeout(); // 检查闲置是否超过3分钟了，如果超过没有锁屏那就出发锁屏
                } else {
                    try {
                        // SystemLockDeal receives the package from the previous pass, before the
                        // new one is read below; its failures are caught so the loop keeps
                        // running.
                        SystemLockDeal.getInstance(loop.service).onPackageChanged(ActivityInterceptService.currentPackage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ActivityInterceptService.currentPackage = ActivityInterceptService.getForegroundPackage(this.loop.service.activityManager, loop.service); // 获取当前运行应用的包名
                    if (ActivityInterceptService.currentPackage != null) {
                        if (!ActivityInterceptService.currentPackage.equals(ActivityInterceptService.lastPackage)) {
                            Log.i(this.loop.service.logTag, "发生了包名切换:从" + ActivityInterceptService.lastPackage + "到" + ActivityInterceptService.currentPackage);
                        }
                        // 判断是否需要锁定的应用, true Lock;
                        boolean needLock = false;

                        // prevPackage keeps the previous pass's package, and lastPackage is
                        // updated right away, so the checks below compare against the old value.
                        String prevPackage = ActivityInterceptService.lastPackage;
                        ActivityInterceptService.lastPackage = ActivityInterceptService.currentPackage;

                        // When isCloseShown is true no locking checks run, although lastPackage
                        // has already been updated above.
                        if (!BasePreferences.isCloseShown(this.loop.service.getApplicationContext())) {
                            // 检查当前的activity是否需要锁定
                            String[] lockedPackages = this.loop.service.lockedPackages;
                            int length = lockedPackages.length;
                            for (int i = 0; i < length; i++) {
                                if (ActivityInterceptService.currentPackage.equals(lockedPackages[i])) {
                                    needLock = true;
                                    break;
                                }
                            }

                            if (needLock) {
                                // For a whitelisted package, the app is marked unlocked in
                                // AppDatabase and the rest of this pass is skipped, including the
                                // leave check for the previous package.
                                if (LockManager.getInstance().isWhitelisted(ActivityInterceptService.currentPackage)) {
                                    Log.d("ActvityInterceptService", ActivityInterceptService.currentPackage + " has been locked by Du Applocker");
                                    Log.i(this.loop.service.logTag, ActivityInterceptService.currentPackage + " has been locked by Du Applocker");
                                    AppDatabase.setAppLocked(this.loop.service.getApplicationContext(), ActivityInterceptService.currentPackage, false);
                                    continue;
                                } else if (!TemporaryUnlockCache.getInstance().isUnlocked(ActivityInterceptService.currentPackage)) {
                                    // Each pass that still finds an uncached locked package in
                                    // front launches the unlock screen again; the 500 ms sleep
                                    // below spaces these launches out.
                                    this.loop.service.unlockIntent = PatternLockCallback.getIntentForMode(PasswordMode.UNLOCKAPP, this.loop.service);

                                    if (this.loop.service.unlockIntent != null) {
                                        this.loop.service.unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        this.loop.service.unlockIntent.removeExtra("packageName");
                                        this.loop.service.unlockIntent.putExtra("packageName", ActivityInterceptService.currentPackage);
                                        this.loop.service.startActivity(this.loop.service.unlockIntent);
                                    }

                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                } else if (!ActivityInterceptService.currentPackage.equals(prevPackage) && !this.loop.service.ownPackage.equals(prevPackage)) {
                                    // The package is already unlocked: a toast is posted only when
                                    // the user switched in from a different app that is not this
                                    // one, so returning from the unlock screen shows nothing.
                                    new Handler(Looper.getMainLooper()).post(new ToastRunnable(this.loop.service, ActivityInterceptService.currentPackage));
                                }
                            }
                            boolean prevNeedLock = false;
                            if (prevPackage != null) {
                                String[] prevLockedPackages = this.loop.service.lockedPackages;
                                int plength = prevLockedPackages.length;
                                for (int i = 0; i < plength; i++) {
                                    if (prevPackage.equals(prevLockedPackages[i])) {
                                        prevNeedLock = true;
                                        break;
                                    }
                                }
                                // In the "high" model, leaving a locked package unmarks it, so
                                // returning asks again; for example, going from locked A to B
                                // removes A from the cache.
                                if (prevNeedLock && !ActivityInterceptService.currentPackage.equals(prevPackage) && LockSettings.getUnlockModel().equals("high")) {
                                    TemporaryUnlockCache.getInstance().unmark(prevPackage);
                                    Log.d(this.loop.service.logTag, "退出app，从白名单移除了");
                                }
                            }
                            boolean ownNeedLock = false;
                            String Package = this.loop.service.ownPackage;
                            if (Package.equals(prevPackage)) {
                                ownNeedLock = true;
                            }
                            if (!ownNeedLock) {
                                // only acquires and releases the class lock
                                synchronized (ActivityInterceptService.class) {
                                }
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                // An interrupted sleep sends a start command to the service, which reloads
                // lockedPackages; the loop itself keeps running while its flag holds.
                this.loop.service.startService(new Intent(this.loop.service, ActivityInterceptService.class));
            }
        }
    }
}
