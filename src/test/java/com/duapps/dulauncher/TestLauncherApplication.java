/*
 * Only onCreate and afterTest do any work; the other two lifecycle hooks are required by the
 * interface and are left empty.
 */
package com.duapps.dulauncher;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BackgroundExecutor;

/**
 * The tests' application (robolectric.properties). Before the launcher's own start, the
 * singletons that read the preferences when their class loads are made anew from this
 * application's (FreshProcess has reset the rest). After each test, the launcher's background
 * thread finishes what the test handed it (saving on stop, ...) before Robolectric clears the
 * test's state: a task running into that clearing would end the thread for all later tests.
 */
public class TestLauncherApplication extends LauncherApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        try {
            // The application context is stored first because the renewed classes read preferences
            // through it while their static state is rebuilt; super.onCreate comes last so the
            // launcher's start sees the fresh singletons.
            FreshProcess.set(LauncherApplication.class, "appContext", getApplicationContext());
            FreshProcess.renew("com.baidu.util.AppSettings");
            FreshProcess.renew("com.baidu.launcher.i18n.appcategory.CategoryStore");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // The latch opens when the posted task runs, which is only after everything queued on the
        // background handler before it; the wait is capped at 10 s, and a timeout is ignored
        // rather than failing the test.
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getHandler().post(done::countDown);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the test runner can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
