/*
 * Orders records by pageCount, lowest first; Integer.compare cannot overflow the way a subtraction
 * could.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.receiver.AppRecord;

import java.util.Comparator;

/**
 * Installed apps: the most recommended (lowest recommend level) first.
 */
final class MainAppComparator implements Comparator<AppRecord> {
    @Override
    public int compare(AppRecord a, AppRecord b) {
        return Integer.compare(a.pageCount, b.pageCount);
    }
}
