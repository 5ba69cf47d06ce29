/*
 * Uncaught-exception handler that prints the trace, stores the current time in milliseconds under
 * "uncaught_exception_count" via apply, then kills its own process.
 */
package com.baidu.util.log;

import com.baidu.util.PreferenceUtil;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        PreferenceUtil.putLong("uncaught_exception_count", System.currentTimeMillis());

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
