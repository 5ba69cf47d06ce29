/*
 * Orders records by appName ignoring case; a null appName on either side throws
 * NullPointerException.
 */
package com.evsavel.duprivacylock.list;

import com.evsavel.duprivacylock.receiver.AppRecord;

import java.util.Comparator;

/**
 * System apps: by name.
 */
final class ExtraAppComparator implements Comparator<AppRecord> {
    @Override
    public int compare(AppRecord a, AppRecord b) {
        return a.appName.compareToIgnoreCase(b.appName);
    }
}
