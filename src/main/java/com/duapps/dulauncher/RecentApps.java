/*
 * Keeps up to 16 launched apps, newest first, and counts each app's launches. The comparator sorts
 * apps by that count.
 */
package com.duapps.dulauncher;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The apps launched last, newest first, each counting its launches (AppInfo.visit). The folder
 * pager's "most used" order reads them.
 */
public final class RecentApps {
    private static final int MAX_COUNT = 16;
    /** Most launched first. */
    public static final Comparator<Object> useComparator = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            // A descending order: with visits of 5 for b and 2 for a, the result 3 puts a after b.
            return ((AppInfo) b).visit - ((AppInfo) a).visit;
        }
    };
    private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    /**
     * Synchronized, as are the getters, so launches and reads from different threads see a
     * consistent list.
     */
    public synchronized void onLaunched(AppInfo app) {
        app.visit++;
        // Removing the app first means a relaunched app moves to the front instead of appearing
        // twice.
        apps.remove(app);
        apps.add(0, app);
        if (apps.size() > MAX_COUNT) {
            // Index 16 is the seventeenth entry, the oldest, so the list never holds more than 16
            // apps.
            apps.remove(MAX_COUNT);
        }
    }

    public synchronized int getCount() {
        return apps.size();
    }

    public synchronized AppInfo getItem(int index) {
        return apps.get(index);
    }
}
