/*
 * Holds an app's index and package as an immutable pair, both fixed at construction.
 */
package com.evsavel.duprivacylock.list;

/**
 * Tag of a row's checkbox in the recommend list: the app's index in appList and its package.
 */
final class RowTag {
    final int appIndex;
    final String packageName;

    RowTag(int appIndex, String packageName) {
        this.appIndex = appIndex;
        this.packageName = packageName;
    }
}
