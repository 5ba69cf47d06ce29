/*
 * Looks up an app's category number by its package name in a SQLite file under the app's data
 * directory. getInstance lazily builds the single shared instance; its constructor fixes the file
 * path and opens the database. getCategory then queries the category_data table. Both public
 * methods are synchronized on the instance, so lookups from several threads take turns on one
 * handle.
 */
package com.baidu.launcher.i18n.appcategory;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

public final class CategoryDatabase {

    private SQLiteDatabase database;

    private static CategoryDatabase instance = null;
    private static String dbPath = "";
    private static int maxRetries = 2;
    private int retryCount = 0;

    private CategoryDatabase() {
        dbPath = LauncherApplication.getAppContext().getApplicationInfo().dataDir + "/databases/category.db";
        openDatabase();
    }
    
    /**
     * Makes at most three attempts. Each failure is logged and increments retryCount, and the loop
     * ends once the count passes maxRetries (2), so counts 1 and 2 retry and 3 stops. If every
     * attempt fails, database stays null.
     */
    private void openDatabase() {
        do {
            try {
                database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                return;
            } catch (Throwable t) {
                ErrorLogger.logThrowable(t);
                retryCount++;
                if (retryCount > maxRetries || database != null) {
                    break;
                }
            }
        } while (true);
    }

    public static synchronized CategoryDatabase getInstance() {
        if (instance == null) {
            instance = new CategoryDatabase();
        }
        return instance;   
    }
    
    public synchronized int getCategory(String packageName) {
        Cursor cursor = null;
        try {
            cursor = database.query("category_data", null, "packageName=?",
                    new String[] {packageName}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int category = cursor.getInt(cursor.getColumnIndex("category"));
                return category;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returned when no row matches, and also when the query throws, for example because
        // opening failed and database is null.
        return -1;
    }
}
