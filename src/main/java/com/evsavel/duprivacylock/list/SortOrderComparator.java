/*
 * Orders records by ascending status, so status 0 comes first. Integer.compare avoids subtraction
 * overflow, and equal statuses compare as 0, so a stable sort keeps their order.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.receiver.AppRecord;

import java.util.Comparator;

/**
 * Locked apps (status 0) before unlocked ones.
 */
final class SortOrderComparator implements Comparator<AppRecord> {
    @Override
    public int compare(AppRecord a, AppRecord b) {
        return Integer.compare(a.status, b.status);
    }
}
