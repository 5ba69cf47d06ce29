/*
 * Trims the title, with null counted as empty, and passes it to the inherited getIndex. The
 * inherited getKey then turns that index back into a section key.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;

/**
 * The drawer section of an app title: its first digit or Latin letter in upper case, or "-" for
 * anything else (such titles are regrouped by SearchHistoryStore's group key).
 */
final class TitleKeyResolver extends IndexTable {
    TitleKeyResolver(Context context) {
    }

    final String getTitleKey(CharSequence title) {
        String text = title == null ? "" : title.toString().trim();
        return getKey(getIndex(text));
    }
}
