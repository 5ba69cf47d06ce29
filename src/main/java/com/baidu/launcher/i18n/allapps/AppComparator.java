/*
 * Orders launcher items by the user profile that owns them. Items of the calling user sort first,
 * and items of other profiles follow in the order of each profile's serial number from the app
 * catalog. Serial numbers are looked up once per profile and kept until clearCache empties the
 * cache, which AppSorter does each time it hands out the comparator.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;

import com.baidu.launcher.i18n.compat.AppCatalog;
import com.baidu.launcher.i18n.compat.AppUserHandle;
import com.duapps.dulauncher.ItemInfo;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 抽象相关排序类
 */
public abstract class AppComparator<T extends ItemInfo> implements Comparator {
    private final AppCatalog mDataSource;
    private final AppUserHandle mSelfKey;

    private HashMap<AppUserHandle, Long> mCache = new HashMap<AppUserHandle, Long>();

    public AppComparator(Context context) {
        mDataSource = AppCatalog.getInstance(context);
        mSelfKey = AppUserHandle.myUserHandle();
    }

    /**
     * Items of the calling user come first. Otherwise items are ordered by the serial
     * numbers of their user profiles.
     */
    public int compareApps(T a, T b) {
        boolean aSelf = mSelfKey.equals(AppUserHandle.fromUser(a.user));
        boolean bSelf = mSelfKey.equals(AppUserHandle.fromUser(b.user));
        if (aSelf || bSelf) {
            // When both items belong to the calling user the result is 0, so same-user items tie
            // here. A self-owned a against a foreign b yields -1.
            return aSelf == bSelf ? 0 : (aSelf ? -1 : 1);
        } else {
            return loadValue(AppUserHandle.fromUser(a.user)).compareTo(loadValue(AppUserHandle.fromUser(b.user)));
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareApps((T) o1, (T) o2);
    }

    private Long loadValue(AppUserHandle key) {
        Long val = mCache.get(key);
        if (val == null) {
            val = mDataSource.getSerialNumber(key);
            mCache.put(key, val);
        }
        return val;
    }

    public final void clearCache() {
        mCache.clear();
    }
}
