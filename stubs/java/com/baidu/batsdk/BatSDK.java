// Stand-in for the crash-report SDK (BatSDK), which no registry serves: init keeps the context
// and installs a catcher that writes each uncaught exception as a "bat_crash_" record, then
// hands the records and the sync note to the app's own senders (com.baidu.batsdk.sender).
package com.baidu.batsdk;

import android.content.Context;
import android.util.Log;

import com.baidu.batsdk.common.SyncState;
import com.baidu.batsdk.sender.RecordSender;
import com.baidu.batsdk.sender.RecordStore;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class BatSDK {

    private static Context context;
    private static String appKey;
    private static String uid = "";
    private static boolean collectScreenshot;
    private static boolean sendPrivacyInformation;

    private BatSDK() {
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static String getUid() {
        return uid;
    }

    public static void setCollectScreenshot(boolean value) {
        collectScreenshot = value;
    }

    public static void setSendPrivacyInformation(boolean value) {
        sendPrivacyInformation = value;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** Installs the catcher, then sends the sync note (once) and the pending records. */
    public static void init(Context ctx, String key) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                recordCrash(thread, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
        if (!SyncState.isSynced(context)) {
            RecordSender.syncAsync(context);
        }
        RecordSender.uploadCrashesAsync(context);
    }

    /** Writes the exception as a crash record; returns the record's name. */
    public static String recordCrash(Thread thread, Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String body = "thread=" + (thread == null ? "" : thread.getName()) + "\nuid=" + uid
                + "\ntime=" + System.currentTimeMillis() + "\n" + trace;
        String name = "bat_crash_" + System.currentTimeMillis();
        RecordStore.writeRecord(context, name, body.getBytes());
        Log.w("BatSDK", "crash recorded: " + name);
        return name;
    }
}
