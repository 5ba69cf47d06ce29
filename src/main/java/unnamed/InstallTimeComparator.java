/*
 * Sorts by installTime, newest first: b is compared to a, so an app installed at 200 sorts before
 * one at 100. Arguments that are not AppInfo throw ClassCastException.
 */
package unnamed;

import com.duapps.dulauncher.AppInfo;

import java.util.Comparator;

/**
 * Orders apps from the most recently installed to the oldest.
 */
public class InstallTimeComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((AppInfo) b).installTime, ((AppInfo) a).installTime);
    }
}
