// Stand-in for the crash-report SDK's upload bookkeeping (BatSDK, not served by any registry):
// failed tries per record (three at most), and the wait the server asks for.
package com.baidu.batsdk.sender;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.batsdk.BatSDK;

import java.util.HashMap;
import java.util.Map;

public final class UploadState {

    static final int MAX_TRIES = 3;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Map<String, Integer> failed = new HashMap<String, Integer>();
    private static long waitUntil = -1;

    private UploadState() {
    }

    private static SharedPreferences prefs() {
        Context context = BatSDK.getContext();
        return context == null ? null : context.getSharedPreferences("batsdk_upload", Context.MODE_PRIVATE);
    }

    private static long waitUntil() {
        if (waitUntil < 0) {
            SharedPreferences p = prefs();
            waitUntil = p == null ? 0 : p.getLong("wait_until", 0);
        }
        return waitUntil;
    }

    public static void setWaitTime(long until) {
        waitUntil = until;
    }

    /** The server asked to send nothing for that many days. */
    public static void setWaitDays(int days) {
        waitUntil = System.currentTimeMillis() + days * DAY;
        save();
    }

    /** Without Wi-Fi, records go only when no wait is running. */
    public static boolean canUploadWithoutWifi() {
        return System.currentTimeMillis() >= waitUntil();
    }

    /** A record is sent until it has failed MAX_TRIES times. */
    public static boolean shouldSend(String name) {
        Integer tries = failed.get(name);
        return tries == null || tries < MAX_TRIES;
    }

    public static void addFailedRecord(String name) {
        Integer tries = failed.get(name);
        failed.put(name, tries == null ? 1 : tries + 1);
    }

    public static void removeFailedRecord(String name) {
        failed.remove(name);
    }

    public static void save() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong("wait_until", waitUntil()).commit();
        }
    }
}
