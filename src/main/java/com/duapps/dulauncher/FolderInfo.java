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
        void onAdd(AppInfo item);

        void onRemove(AppInfo item);

        void onTitleChanged(CharSequence title);

        void onItemsChanged();
    }

    public ArrayList<AppInfo> contents = new ArrayList<AppInfo>();
    /** A category folder's items (apps of the package manager, AppEntry). */
    public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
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
    private Object folder;
    private Object folderIcon;

    public FolderInfo() {
        itemType = 2;
    }

    public void addListener(Object listener) {
        String kind = listener.getClass().getSimpleName();
        if (kind.equals("FolderIcon")) {
            folderIcon = listener;
        } else if (kind.equals("GroupFolder")) {
            folder = listener;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The open folder view (a GroupFolder) that listens, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getFolder() {
        return (T) folder;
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
        contents.add(Math.max(0, Math.min(index, contents.size())), item);
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof FolderListener) {
                ((FolderListener) l).onAdd(item);
            }
        }
    }

    public void remove(AppInfo item) {
        contents.remove(item);
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof FolderListener) {
                ((FolderListener) l).onRemove(item);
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
        writeToValues(values);
    }
}
