/*
 * Supplies the title comparator that orders the all-apps list, and the shared name rule it relies
 * on. Names starting with a letter or digit come first, and ties within each group fall to the
 * collator for the default locale.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;

import com.duapps.dulauncher.ItemInfo;

import java.text.Collator;
import java.util.Comparator;

public final class AppSorter {
    private final AppComparator<ItemInfo> mComparator;
    private final Collator mCollator;

    public AppSorter(Context context) {
        mCollator = Collator.getInstance();
        mComparator = new AppNameComparator(this, context);
        new StringSorter(this);
    }

    /**
     * Clears the profile serial-number cache on every call, so each sort starts with fresh serial
     * numbers.
     */
    public final Comparator<ItemInfo> getComparator() {
        mComparator.clearCache();
        return mComparator;
    }

    final int compareNames(String current, String standard) {
        // Names starting with a letter or digit sort before all others
        boolean curFlag = current.length() > 0 && Character.isLetterOrDigit(current.codePointAt(0));
        boolean stdFlag = standard.length() > 0 && Character.isLetterOrDigit(standard.codePointAt(0));
        if (curFlag && !stdFlag) {
            return -1;
        } else if (!curFlag && stdFlag) {
            return 1;
        }
        return mCollator.compare(current, standard);
    }
}
