/*
 * Keeps hidden apps in a copy-on-write list and notifies listeners implementing HiddenItemCallback
 * only after an add or remove that really changes the list. The finders walk the list linearly,
 * matching by identity, key, id or component.
 */
package com.duapps.dulauncher;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hidden apps in memory, with the listeners (the panel, a {@link HiddenItemCallback}) that
 * show them and hear each item that comes and goes; active while the panel is open.
 */
public class HiddenItemStore {
    /**
     * Loops over this list work on a snapshot, so they never throw ConcurrentModificationException
     * when another thread changes it.
     */
    public final CopyOnWriteArrayList<HiddenItemWrapper> items = new CopyOnWriteArrayList<HiddenItemWrapper>();
    public final ArrayList<Object> listeners = new ArrayList<Object>();
    public boolean active;

    /** An app that is already here is not added twice. */
    public void add(HiddenItemWrapper item) {
        // Duplicates are found by identity of appInfo, not by equals.
        if (findItem(item.appInfo) != null) {
            return;
        }
        items.add(item);
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof HiddenItemCallback) {
                ((HiddenItemCallback) l).addItem(item);
            }
        }
    }

    public void addItem(HiddenItemWrapper item) {
        add(item);
    }

    public void removeItem(HiddenItemWrapper item) {
        // Removing an absent item returns at once, so listeners hear nothing.
        if (!items.remove(item)) {
            return;
        }
        for (Object l : new ArrayList<Object>(listeners)) {
            if (l instanceof HiddenItemCallback) {
                ((HiddenItemCallback) l).removeItem(item);
            }
        }
    }

    public void remove(AppInfo app) {
        HiddenItemWrapper item = findItem(app);
        if (item != null) {
            removeItem(item);
        }
    }

    public void clear() {
        // Empties the list without telling any listener.
        items.clear();
    }

    public HiddenItemWrapper findItem(AppInfo app) {
        for (HiddenItemWrapper item : items) {
            // This is an identity match, so an equal but distinct AppInfo is not found.
            if (item.appInfo == app) {
                return item;
            }
        }
        return null;
    }

    public HiddenItemWrapper findByKey(String key) {
        for (HiddenItemWrapper item : items) {
            // A null key matches nothing, so the result is null.
            if (key != null && key.equals(item.appInfo.key)) {
                return item;
            }
        }
        return null;
    }

    public boolean containsId(int id) {
        for (HiddenItemWrapper item : items) {
            if (item.appInfo.id == id) {
                return true;
            }
        }
        return false;
    }

    public boolean containsApp(AppEntry entry) {
        for (HiddenItemWrapper item : items) {
            // An entry without a componentName never matches.
            if (entry.componentName != null && entry.componentName.equals(item.appInfo.getTargetComponent())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<AppInfo> getAppInfos() {
        // Builds a fresh list on each call, so changing it leaves the store as it was.
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (HiddenItemWrapper item : items) {
            apps.add(item.appInfo);
        }
        return apps;
    }
}
