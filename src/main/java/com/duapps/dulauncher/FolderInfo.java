/*
 * Holds a folder's apps in contents and tells every registered FolderListener after each insert,
 * remove or title change. Listeners are kept as plain Objects, and only those implementing
 * FolderListener get events. The listener whose class is named FolderIcon is also remembered as
 * the folder's icon.
 */
package com.duapps.dulauncher;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

/**
 * A folder on the home screen or in the drawer: its title, kind and the apps it holds. Listeners
 * (the folder's icon and its open view) hear of each change.
 */
public class FolderInfo extends ItemInfo {
    public interface FolderListener {
        void onItemAdded(AppInfo item);

        void onItemRemoved(AppInfo item);

        void onTitleChanged(CharSequence title);

        void onItemsChanged();

        /** The count shown on an item's badge (its unread count) changed. */
        void onBadgeCountChanged(AppInfo item, int count);
    }

    public ArrayList<AppInfo> contents = new ArrayList<AppInfo>();
    /** A category folder's items (apps of the package manager, AppEntry). */
    public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Refers to the very same list as items when built, so changes through either name show in
     * both until one field is reassigned.
     */
    public ArrayList<ItemInfo> allItems = items;
    public boolean opened;
    public boolean shownInFolder;
    public int category = -1;
    public long categoryId = -1;
    public int categoryType;
    public int folderType;
    public int type;
    public int rank;
    public String extra;
    private final ArrayList<Object> listeners = new ArrayList<Object>();
    private Folder folder;
    private Object folderIcon;

    public FolderInfo() {
        // Type 2 marks a user folder in the favorites table.
        itemType = 2;
    }

    public void addListener(Object listener) {
        // The match is on the exact simple class name, so a listener of a subclass with another
        // name is never taken as the icon. A later FolderIcon replaces an earlier one.
        String kind = listener.getClass().getSimpleName();
        if (kind.equals("FolderIcon")) {
            folderIcon = listener;
        }
        // A listener already present by equals is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The folder view bound to this folder (Folder.bind), or null. */
    public Folder getFolder() {
        return folder;
    }

    void setFolder(Folder folder) {
        this.folder = folder;
    }

    /** The folder's icon (a FolderIcon) that listens, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getFolderIcon() {
        return (T) folderIcon;
    }

    public boolean contains(AppInfo item) {
        return contents.contains(item);
    }

    public void add(AppInfo item) {
        insert(contents.size(), item);
    }

    public void insert(int index, AppInfo item) {
        // The index is clamped: -3 inserts at 0, and 9 on a four-item list appends at 4.
        contents.add(Math.max(0, Math.min(index, contents.size())), item);
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof FolderListener) {
                ((FolderListener) l).onItemAdded(item);
            }
        }
    }

    public void remove(AppInfo item) {
        // Listeners hear of the removal even when the item was not in contents.
        contents.remove(item);
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof FolderListener) {
                ((FolderListener) l).onItemRemoved(item);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof FolderListener) {
                ((FolderListener) l).onTitleChanged(title);
            }
        }
    }

    @Override
    public void writeToValues(Context context, ContentValues values) {
        // The context is not used, so this writes the same columns as writeToValues(values).
        writeToValues(values);
    }
}
