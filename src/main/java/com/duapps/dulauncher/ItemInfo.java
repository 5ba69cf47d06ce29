/*
 * A plain record of an item's kind and place, with methods that copy it into ContentValues for a
 * favorites row. Subclasses supply an intent by overriding getIntent.
 */
package com.duapps.dulauncher;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

/**
 * One item of the home screen as stored in LauncherProvider's favorites table: an app, a folder
 * or a widget, with its place (container, screen, cell) and size in cells.
 */
public class ItemInfo {
    /** No id yet: the item is not stored. */
    public static final long NO_ID = -1L;

    /**
     * Stays NO_ID until the item is stored, and writeToValues never writes it.
     */
    public long id = NO_ID;
    /** 0 application, 1 shortcut, 2 user folder, 3 live folder, 4 widget. */
    public int itemType;
    /** -100 the desktop, -101 the dock, else the id of the folder that holds the item. */
    public long container = NO_ID;
    /**
     * -1 means the item is not yet placed on a screen or cell.
     */
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    /**
     * Items take one cell each way unless set larger.
     */
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public UserHandle user;

    public Intent getIntent() {
        return null;
    }

    /** Writes the fields that the favorites table holds. */
    public void writeToValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // A null title leaves the column out of the values instead of writing null, so an update
        // keeps the stored title.
        if (title != null) {
            values.put("title", title.toString());
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The intent goes in as its URI string from toUri(0).
            values.put("intent", intent.toUri(0));
        }
    }

    /** Puts a cell into the values of a favorites row. */
    public static void setCellPosition(ContentValues values, int cellX, int cellY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
    }

    public void writeToValues(Context context, ContentValues values) {
        writeToValues(values);
    }

    /** Drops what the item holds once it leaves the screen. */
    public void release() {
    }

    @Override
    public String toString() {
        // A fresh ItemInfo prints ItemInfo(id=-1 type=0 container=-1 screen=-1 cell=-1,-1
        // span=1,1).
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screen + " cell=" + cellX + "," + cellY + " span=" + spanX + "," + spanY + ")";
    }
}
