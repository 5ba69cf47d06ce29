/*
 * data holds the current apps. addApps and removeApps update it and record each change in added,
 * modified or removed, which keep growing until flush empties them. Apps are matched by their
 * flattened target component, so the same component replaces the listed entry. refresh only sorts
 * data.
 */
package unnamed;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.IconCache;
import com.duapps.dulauncher.LauncherModel;

import java.util.ArrayList;

/**
 * The installed apps of the drawer, and what the last package change added, removed and
 * modified (until flush).
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<AppInfo>();
    public final ArrayList<AppInfo> added = new ArrayList<AppInfo>();
    public final ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
    public final ArrayList<AppInfo> modified = new ArrayList<AppInfo>();
    private final IconCache iconCache;

    public AllAppsList(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    private static String key(AppInfo app) {
        // An app without a target component gets a null key.
        return app.getTargetComponent() == null ? null : app.getTargetComponent().flattenToString();
    }

    private int indexOf(AppInfo app) {
        String key = key(app);
        for (int i = 0; i < data.size(); i++) {
            // A null key matches nothing, so an app with no component is always added as new.
            if (key != null && key.equals(key(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the apps not yet listed; those listed already are replaced and count as modified. */
    public void addApps(ArrayList apps) {
        // Elements must be AppInfo; anything else throws ClassCastException.
        for (Object o : apps) {
            AppInfo app = (AppInfo) o;
            int i = indexOf(app);
            // E.g. a new component goes into data and added; adding it again replaces the entry in
            // place and records it in modified.
            if (i < 0) {
                data.add(app);
                added.add(app);
            } else {
                data.set(i, app);
                modified.add(app);
            }
        }
    }

    public void removeApps(ArrayList apps) {
        for (Object o : apps) {
            AppInfo app = (AppInfo) o;
            int i = indexOf(app);
            if (i >= 0) {
                // The listed instance is recorded, not the argument, so removed holds what data
                // held.
                removed.add(data.remove(i));
            }
        }
    }

    /** Puts the list in name order again. */
    public void refresh() {
        java.util.Collections.sort(data, LauncherModel.appNameComparator);
    }

    /** Forgets what changed since the last flush. */
    public void flush() {
        added.clear();
        removed.clear();
        modified.clear();
    }
}
