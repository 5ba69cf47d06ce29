/*
 * A process-wide singleton that finds, binds and talks to the remote lock service. bindService2
 * either reuses the remembered init package through a BindRetryConnection or scans every service
 * answering the CORE_SERVICE action with bindFromResolveList and ResolveConnection. Candidates
 * must have the same signing key and must not be this app. Connections publish the bound service
 * into the service field, which the death recipient clears. Remote errors reset the prefs, so the
 * next bind scans again.
 */
package com.daldato.applock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.support.v4.app.v;
import android.text.TextUtils;

import com.daldato.applock.config.AppLockPrefs;

import java.util.ArrayList;
import java.util.List;

public final class LockServiceManager {
    Context context;
    private static LockServiceManager instance = null;
    final private PackageManager packageManager;
    /**
     * Null until a connection attaches; set by LockServiceConnection and cleared by
     * LockServiceDeathRecipient.
     */
    ILockService service = null;
    final AppLockPrefs settings;


    private LockServiceManager(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.settings = AppLockPrefs.getInstance();
    }

    /**
     * Allowed only once per process; a second call throws IllegalAccessError.
     */
    public static LockServiceManager init(Application context) {
        if (instance != null) {
            throw new IllegalAccessError("LockServiceManager has already been started.");
        } else {
            instance = new LockServiceManager(context);
            return instance;
        }
    }

    public static LockServiceManager getInstance() {
        return instance;
    }

    /**
     * Does nothing when the lock is disabled or a service is already attached. Otherwise it binds
     * the remembered package, or scans when none is stored. It is also called again after death or
     * failed binds.
     */
    public final void bindService2() {
        boolean result = AppLock.getInstance().isLockEnabled();
        if (!result) {
            v.o("LockServiceManager", "bindService(String): appLock disabled");
        } else if (this.service != null) {
            v.o("LockServiceManager", "bindService(): serviec already alive");
        } else {
            String pkg = this.settings.getInitPackage();
            if (TextUtils.isEmpty(pkg)) {
                this.bindFirstService((String) null, (String) null);
            } else {
                // The remembered package is both the target and the excluded package, so a
                // fallback scan skips it.
                ServiceConnection conn = new BindRetryConnection(this, this, pkg, pkg);
                this.bindToPackage(pkg, conn);
            }
        }
    }

    void bindFirstService(String servicePackage, String excludedPackage) {
        Intent serviceIntent = new Intent("com.daldato.applock.CORE_SERVICE");
        // Flags 0 returns every service that handles the action; the scan then filters the list
        // itself.
        List<ResolveInfo> infos = this.packageManager.queryIntentServices(serviceIntent, 0);
        this.bindFromResolveList(infos, 0, servicePackage, excludedPackage);
    }

    // Walks the resolved services from the given index, skipping unusable entries, and binds the first usable one.
    final void bindFromResolveList(final List<ResolveInfo> list, final int index, final String servicePackage, final String excludePackage) {
        // Reaching the end of the list means no usable service, and the scan stops with only a
        // log.
        if (list.size() <= index) {
            v.l("LockServiceManager", "bindServiceByResolveInfoList index out of bound");
        } else {
            ResolveInfo info = list.get(index);
            String pkgName = info.serviceInfo == null ? null : info.serviceInfo.packageName;
            if (pkgName == null) {
                v.n("LockServiceManager", "bindServiceByResolveInfoList resolveInfo pkgName lost");
                this.bindFromResolveList(list, index + 1, servicePackage, excludePackage);
            } else if (pkgName.equals(excludePackage)) {
                v.n("LockServiceManager", "bindServiceByResolveInfoList resolveInfo pkgName excluded");
                this.bindFromResolveList(list, index + 1, servicePackage, excludePackage);
            } else if (pkgName.equals(this.context.getPackageName())) {
                v.l("LockServiceManager", "bindServiceByResolveInfoList target is myself");
                this.bindFromResolveList(list, index + 1, servicePackage, excludePackage);
            } else if (!this.hasSameSignature(pkgName)) {
                v.n("LockServiceManager", "bindServiceByResolveInfoList resolveInfo signature mismatch");
                this.bindFromResolveList(list, index + 1, servicePackage, excludePackage);
            } else {
                // The connection keeps the list and index, so a rejection resumes the scan at
                // index + 1.
                ResolveConnection conn = new ResolveConnection(this, this, pkgName, list, index, servicePackage, excludePackage);
                this.bindToPackage(pkgName, conn);
            }
        }
    }

    private void bindToPackage(String targetPkg, ServiceConnection connection) {
        v.m("LockServiceManager", "bindServiceInternal:" + targetPkg);
        // A null package does nothing, not even the reset-and-retry below.
        if (targetPkg != null) {
            try {
                ApplicationInfo appInfo = this.packageManager.getApplicationInfo(targetPkg, 0);
                if (appInfo != null) {
                    if (this.hasSameSignature(targetPkg)) {
                        Intent info = new Intent("com.daldato.applock.CORE_SERVICE");
                        info.setPackage(targetPkg);
                        // BIND_AUTO_CREATE starts the remote service if needed. A false return
                        // only calls v.g and still returns without retrying.
                        boolean succeed = this.context.bindService(info, connection, Context.BIND_AUTO_CREATE);
                        if (!succeed) {
                            v.g(this.context, "abf");
                        }

                        return;
                    }

                    v.a("LockServiceManager", "bindServiceInternal: target:%s signature mismatch", new Object[]{targetPkg});
                } else {
                    v.a("LockServiceManager", "bindServiceInternal: target:%s not found", new Object[]{targetPkg});
                }
            } catch (PackageManager.NameNotFoundException exception) {
                v.a("LockServiceManager", "NameNotFoundException", exception);
            }

            // Reached on a missing app, a signature mismatch or NameNotFoundException. It resets
            // the prefs and calls bindService2 again, which scans if the stored package was
            // cleared.
            this.settings.reset();
            this.bindService2();
        }
    }

    /**
     * Returns the remote list when bound, or null after a remote error. When unbound, it returns a
     * copy of the locally stored list only if no init package is stored or the stored one is this
     * app; otherwise it returns null.
     */
    public final List<String> getLockedPackages() {
        List<String> result = null;
        if (this.service != null) {
            try {
                result = this.service.getLockedPackages();
            } catch (RemoteException exception) {
                this.handleRemoteError(exception);
            }
        } else {
            String pkg = this.settings.getInitPackage();
            if (TextUtils.isEmpty(pkg) || pkg.equals(this.context.getPackageName())) {
                result = new ArrayList<>(this.settings.getLockedPackages());
            }
        }

        return result;
    }

    /**
     * Returns false when unbound or when the call fails, and true only after a successful remote
     * call.
     */
    public final boolean setActivePackage(String pkg) {
        if (this.service == null) {
            return false;
        } else {
            try {
                this.service.setActivePackage(pkg);
                return true;
            } catch (RemoteException exception) {
                this.handleRemoteError(exception);
                return false;
            }
        }
    }

    void handleRemoteError(RemoteException exception) {
        v.a("LockServiceManager", "remote service may become invalid", exception);
        // Only the prefs are reset; service is left as is until the death recipient clears it.
        this.settings.reset();
    }

    private boolean hasSameSignature(String pkgName) {
        // Only an exact SIGNATURE_MATCH counts; mismatches and unknown packages both fail.
        return this.packageManager.checkSignatures(this.context.getPackageName(), pkgName) == PackageManager.SIGNATURE_MATCH;
    }

}
