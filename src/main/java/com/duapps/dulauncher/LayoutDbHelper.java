/*
 * Renumbers each page's screenRank so the ranks run without gaps in the order of page ids.
 */
package com.duapps.dulauncher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Repairs of the pages table.
 */
public final class LayoutDbHelper {
    private LayoutDbHelper() {
    }

    /** Numbers the pages' ranks 0, 1, 2, … in the order of their ids. */
    public static void fixScreenRanks(SQLiteDatabase db) {
        // Sorting by "_id" ascending means a page's rank follows its id. For example, ids 3, 7 and
        // 9 get ranks 0, 1 and 2.
        Cursor c = db.query(WorkspaceScreensContract.TABLE, new String[] {"_id"}, null, null, null, null, "_id");
        try {
            int rank = 0;
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("screenRank", rank++);
                db.update(WorkspaceScreensContract.TABLE, values, "_id=?", new String[] {String.valueOf(c.getLong(0))});
            }
        } finally {
            // Closing the cursor in finally releases it even when an update throws.
            c.close();
        }
    }
}
