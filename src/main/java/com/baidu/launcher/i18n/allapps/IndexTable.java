/*
 * Maps a key's first character, ignoring case, to its slot among digits, letters and hyphen. Empty
 * or unlisted keys share slot 36 with the hyphen.
 */
package com.baidu.launcher.i18n.allapps;

public class IndexTable {
    private static final int OTHER_INDEX = 36;

    protected int getIndex(String key) {
        if (key.isEmpty()) {
            return OTHER_INDEX;
        }
        final int index = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-".indexOf(key.substring(0, 1).toUpperCase());
        return index == -1 ? OTHER_INDEX : index;
    }

    protected String getKey(int index) {
        return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-".substring(index, index + 1);
    }
}
