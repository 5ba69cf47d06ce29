/*
 * Compares strings with AppSorter's name rule: names starting with a letter or digit come first,
 * and the rest is decided by collator order.
 */
package com.baidu.launcher.i18n.allapps;

import java.util.Comparator;

final class StringSorter implements Comparator {
    private AppSorter mSorter;

    StringSorter(AppSorter sorter) {
        mSorter = sorter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String current = (String) o1;
        String standard = (String) o2;
        final AppSorter sorter = mSorter;
        return sorter.compareNames(current, standard);
    }
}
