/*
 * Orders app infos by screen, then row, then column; for example, two items on screen 1, row 2, at
 * columns 0 and 3 compare as 0 - 3 = -3.
 */
package com.duapps.dulauncher;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object c1Ptr, Object c2Ptr) {
        AppInfo c1 = (AppInfo) c1Ptr;
        AppInfo c2 = (AppInfo) c2Ptr;
        int result = (int) (c1.screenId - c2.screenId);
        int rowDiff = c1.cellY - c2.cellY;
        int columnDiff = c1.cellX - c2.cellX;
        if (result == 0) {
            if (rowDiff != 0) {
                result = rowDiff;
            } else {
                result = columnDiff;
            }
        }
        return result;
    }

    ItemComparator(Launcher launcher) {
    }
}
