/*
 * Writes stats records into the duf_srecord table through a single lazily created StatsStore.
 * Callers call init or getInstance once, then addRecord for each event. Each record is stamped
 * with the current time in milliseconds. A database failure is logged and the record is dropped,
 * so a caller never sees an error.
 */
package com.daldato.common.dufamily.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daldato.common.dufamily.DuLog;

/**
 * Keeps the family SDK's stats records in duf_srecord (StatsDbHelper) until they are sent.
 */
public final class StatsStore {
    /**
     * Appears only in the failure log message.
     */
    private static String environment = "prod";
    private static StatsStore instance;
    private final StatsDbHelper dbHelper;

    private StatsStore(Context context) {
        dbHelper = new StatsDbHelper(context);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Synchronized so that two threads can never create two stores. Only the first caller's
     * context is used, and it is reduced to the application context so the store holds no
     * activity.
     */
    public static synchronized StatsStore getInstance(Context context) {
        if (instance == null) {
            instance = new StatsStore(context.getApplicationContext());
        }
        return instance;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    /**
     * Adds one record. child is 1 for records counted per item (show, hna, bis), 0 for single
     * events.
     */
    public void addRecord(String ls, String stype, String content, int child) {
        ContentValues values = new ContentValues();
        values.put("ts", System.currentTimeMillis());
        values.put("ls", ls);
        // child is stored as text, so 1 becomes "1".
        values.put("child", String.valueOf(child));
        values.put("stype", stype);
        // content must not be null, because getBytes runs outside the try. The text is stored as
        // bytes in the platform's default charset.
        values.put("content", content.getBytes());
        // Any failure to open or insert is caught and logged; the record is then lost.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.insert("duf_srecord", null, values);
        } catch (Exception e) {
            DuLog.debugWithThrowable("StatsStore", "record not kept (" + environment + ")", e);
        }
    }
}
