/*
 * Creates the launcher database and fills a new one with the default layout. It also hands out
 * item ids and page ranks, and each of these methods opens the writable database itself.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duapps.dulauncher.LauncherProvider;

/**
 * The launcher's database: the favorites table holds every item of the home screen (apps,
 * folders, widgets) with its place. A new database gets the default layout.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns left out of an insert take their defaults: appWidgetId and category get -1, and
        // visit, nail and screenRank get 0.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + " isShortcut INTEGER, iconType INTEGER, iconPackage TEXT, iconResource TEXT, icon BLOB,"
                + " uri TEXT, displayMode INTEGER, cellimage BLOB, category INTEGER DEFAULT -1,"
                + " visit INTEGER DEFAULT 0, nail INTEGER DEFAULT 0, screenRank INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE workspaceScreens (_id INTEGER PRIMARY KEY, screenRank INTEGER)");
        db.execSQL("CREATE TABLE groupTitles (_id INTEGER PRIMARY KEY, title TEXT)");
        // The tables must exist before the default layout is written into them through the same
        // db.
        LauncherProvider.loadDefaultFavorites(context, db);
    }

    /** One above the highest id of the favorites table. */
    public synchronized long generateId() {
        // Synchronized so two callers can't return the same id. It keeps the larger of MAX(_id)
        // and the last id it returned: with MAX 7 and maxId 5 it returns 8, and a second call
        // before row 8 is inserted returns 9.
        android.database.Cursor c = getWritableDatabase().rawQuery("SELECT MAX(_id) FROM favorites", null);
        try {
            long max = c.moveToFirst() ? c.getLong(0) : 0;
            if (max >= maxId) {
                maxId = max;
            }
            return ++maxId;
        } finally {
            c.close();
        }
    }

    /**
     * The last id generateId returned, or the largest table id it saw. It starts at 0 for each
     * helper instance.
     */
    private long maxId;

    /** Adds page id at the end of the pages, unless it is there. */
    public void addScreenRow(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The new page's rank is the current number of pages, so with ranks 0, 1 and 2 it gets
        // rank 3.
        android.database.Cursor c = db.rawQuery("SELECT COUNT(*) FROM workspaceScreens", null);
        int count;
        try {
            count = c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_id", id);
        values.put("screenRank", count);
        // CONFLICT_IGNORE leaves a page that already has this id at its old rank.
        db.insertWithOnConflict("workspaceScreens", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Puts page id first: every other page's rank goes up by one. */
    public void insertScreenRow(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("UPDATE workspaceScreens SET screenRank = screenRank + 1");
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_id", id);
        values.put("screenRank", 0);
        // CONFLICT_REPLACE replaces the row if the id already exists, which moves that page to
        // rank 0.
        db.insertWithOnConflict("workspaceScreens", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped, so all stored items are lost and onCreate writes the default
        // layout again.
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("DROP TABLE IF EXISTS workspaceScreens");
        db.execSQL("DROP TABLE IF EXISTS groupTitles");
        onCreate(db);
    }
}
