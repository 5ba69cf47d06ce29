package com.daldato.common.dufamily.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.common.dufamily.core.AdStatsType;

/**
 * Database helper class. This class is a helper of {@link SQLiteOpenHelper} which is the main class of creating a DB
 * access avoiding error.
 *
 */
final class StatsDbHelper extends SQLiteOpenHelper {

    public StatsDbHelper(Context context) {
        super(context, "duf_ts.db", null, 2);
        }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Fresh installs already get stype here, so onUpgrade never runs for them.
        db.execSQL("CREATE TABLE IF NOT EXISTS duf_srecord(_id INTEGER primary key autoincrement,ts INTEGER,ls TEXT,child TEXT,stype TEXT,content BLOB);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // from ver 1 to 2, add new column of stats type.
        if (oldV == 1 && newV == 2) {
            // Only the 1 to 2 step is handled, and rows from version 1 get the default stype.
            // Raising the version passed to super needs a new branch here.
            db.execSQL("ALTER TABLE duf_srecord ADD COLUMN stype TEXT "
                    + " DEFAULT '" + AdStatsType.DEFAULT_STYPE + "'");
        }
    }
}
