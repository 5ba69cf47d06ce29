/*
 * Sorts launcher items by title using AppSorter's name rule. When titles tie, two shortcut items
 * are then compared by component name and finally by owning profile. Any other pair of items with
 * equal titles compares as 0.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;

import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.ShortcutItem;

final class AppNameComparator extends AppComparator {
    private AppSorter mSorter;

    AppNameComparator(AppSorter sorter, Context context) {
        super(context);
        mSorter = sorter;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        return compareApps((ItemInfo) object1, (ItemInfo) object2);
    }

    @Override
    public final int compareApps(ItemInfo current, ItemInfo standard) {
        final AppSorter sorter = mSorter;
        int result = sorter.compareNames(current.title.toString(), standard.title.toString());
        // If either side is not a shortcut, the comparison ends at the title result, even when
        // that result is 0.
        if (result != 0 || !(current instanceof ShortcutItem) || !(standard instanceof ShortcutItem)) {
            return result;
        }
        final ShortcutItem curApp = (ShortcutItem) current;
        final ShortcutItem stdApp = (ShortcutItem) standard;
        result = curApp.componentName.compareTo(stdApp.componentName);
        return result == 0 ? super.compareApps(current, standard) : result;
    }
}
