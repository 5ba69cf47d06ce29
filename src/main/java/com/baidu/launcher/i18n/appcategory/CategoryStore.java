/*
 * Eagerly created singleton that keeps a package-to-category mapping in CategoryProvider, using
 * the application context's ContentResolver. saveCategory upserts one row per package name, and
 * getCategory reads it back, returning null when no row exists.
 */
package com.baidu.launcher.i18n.appcategory;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.CategoryProvider;
import com.duapps.dulauncher.LauncherApplication;

public final class CategoryStore {
    private static CategoryStore instance = new CategoryStore();
    private Context context = null;
    private CategoryStore() {
        this.context = LauncherApplication.getAppContext();
    }

    public static CategoryStore getInstance() {
        return instance;
    }

    /**
     * synchronized so the row count check and the insert or update that follows can't interleave
     * with another save on this instance, which could insert the same package twice. Errors are
     * printed and swallowed.
     */
    public final synchronized void saveCategory(String packageName, String category) {
        
    		try {
    			ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(CategoryProvider.CONTENT_URI, null, "packageName=?",
                        new String[]{packageName}, null);

                int count = 0;
                if (cursor != null) {
                    count = cursor.getCount();
                }

                if (cursor != null) {
                    cursor.close();
                }

                ContentValues cv = new ContentValues();
                cv.put("category", category);
                cv.put("packageName", packageName);

                // No row yet: insert with an _id one above the value getMaxId reports, so 41 gives
                // 42; a failed lookup or a value of 0 or less gives 1.
                if (count <= 0) {
                    long maxId;
                    try {
                        maxId = AppSettings.getDatabase().getMaxId();
                    } catch (Exception e) {
                        maxId = 0;
                        e.printStackTrace();
                    }
                    if (maxId <= 0) {
                        maxId = 1;
                    } else {
                        maxId += 1;
                    }

                    cv.put("_id", Long.valueOf(maxId));
                    resolver.insert(CategoryProvider.CONTENT_URI, cv);
                } else {
                    resolver.update(CategoryProvider.CONTENT_URI, cv, "packageName=?",
                            new String[]{packageName});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        
    }

    public final String getCategory(String packageName) {
        String retsult = null;
        Cursor cursor = context.getContentResolver().query(CategoryProvider.CONTENT_URI, null,
                "packageName=?", new String[]{packageName}, null);

        // A null cursor or an empty result gives null, and the cursor is closed even if reading
        // fails.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    retsult = cursor.getString(cursor.getColumnIndex("category"));
                }
            } finally {
                cursor.close();
            }
        }
        return retsult;
    }
}
