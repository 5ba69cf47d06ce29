/*
 * The entry point that starts the lock feature once per process. It initializes the CMS pull
 * scheduler, the preferences and the service manager, then tries to bind the remote lock service.
 * getInstance gives later access, and it throws if start has not run. isLockEnabled gates every
 * bind attempt that LockServiceManager makes.
 */
package com.daldato.applock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.text.TextUtils;

import com.daldato.applock.config.AppLockPrefs;
import com.daldato.applock.config.SignatureVerifier;
import com.daldato.cms.pull.CmsServerPullScheduler;

import java.util.List;

public final class AppLock
{

    private static AppLock instance;
    private final Application application;
    private final LockServiceManager serviceManager;
    private final AppLockPrefs config;

    /**
     * Repeat calls do nothing. The scheduler must be initialized before getInstance() is used
     * below.
     */
    public static void start(Application app)
    {
        if(instance == null)
        {
            CmsServerPullScheduler.init(app);
            instance = new AppLock(app);
            String target = instance.config.getInitPackage();
            // The scheduler starts only when no init package is recorded or the recorded one is
            // this app. Any other recorded package leaves it stopped.
            if(TextUtils.isEmpty(target))
            {
                CmsServerPullScheduler.getInstance().start();
            } else
            if(target.equals(app.getPackageName()))
            {
                CmsServerPullScheduler.getInstance().start();
            }
            // Runs after instance is assigned, because bindService2 calls AppLock.getInstance()
            // and would throw otherwise.
            instance.serviceManager.bindService2();
        }
    }

    public static AppLock getInstance()
    {
        if(instance == null)
        {
            throw new RuntimeException("App Lock not started, call onAppStart(Applicatioin) to start");
        } else
        {
            return instance;
        }
    }

    private AppLock(Application app)
    {
        application = app;
        // Prefs are initialized before the service manager, because its constructor reads
        // AppLockPrefs.getInstance().
        config = AppLockPrefs.init(app);
        serviceManager = LockServiceManager.init(app);
    }

    public final List<String> getLockedPackages()
    {
        return serviceManager.getLockedPackages();
    }

    /**
     * With no init package stored, the first "com.google" account must have a non-empty name, or
     * the result is false. Otherwise the result is the negated SignatureVerifier check.
     */
    public final boolean isLockEnabled()
    {
        String target = AppLockPrefs.getInstance().getInitPackage();
        if(TextUtils.isEmpty(target))
        {
            AccountManager accountManager = AccountManager.get(application);
            Account accounts[] = accountManager.getAccountsByType("com.google");
            if(accounts == null || accounts.length <= 0)
                target = null;
            else
                target = accounts[0].name;
            if(TextUtils.isEmpty(target))
                return false;
        }
        return !SignatureVerifier.isGenuine(application);
    }
}
