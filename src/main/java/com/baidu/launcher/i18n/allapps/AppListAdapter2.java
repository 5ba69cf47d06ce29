/*
 * Holds one process-wide icon map keyed by string and one adapter instance in static fields, which
 * the two static getters return. The Listener lets an owner hear that the list data changed.
 */
package com.baidu.launcher.i18n.allapps;

import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * The drawer's shared letter-icon cache and the adapter that fills it; nothing fills it yet, so
 * both stay null and the drawer draws its letters itself.
 */
final class AppListAdapter2 {
    interface Listener {
        void onListDataChanged();
    }

    private static Map<String, Drawable> keyLetterIcons;
    private static AppListAdapter2 adapter;
    Listener listener;

    static Map<String, Drawable> getKeyLetterIcons() {
        return keyLetterIcons;
    }

    static AppListAdapter2 getAdapter() {
        return adapter;
    }
}
