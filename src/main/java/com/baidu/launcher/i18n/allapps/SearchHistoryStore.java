/*
 * Keeps a process-wide set of search keys behind a lazily created singleton, and maps a title to
 * an accent-free form for grouping. add and contains share the instance lock, so callers on
 * different threads see one consistent set.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;

import java.text.Normalizer;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The search keys of the drawer's app titles, and the Latin group key of a title that starts
 * with an accented or other non-ASCII letter ("Édition" files under "E").
 */
public final class SearchHistoryStore {
    private static SearchHistoryStore instance;
    /**
     * Keeps insertion order, and adding a key that is already present changes nothing.
     */
    private final Set<String> keys = new LinkedHashSet<String>();

    private SearchHistoryStore(Context context) {
    }

    public static synchronized SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context);
        }
        return instance;
    }

    public final synchronized void add(String key) {
        keys.add(key);
    }

    public final synchronized boolean contains(String key) {
        return keys.contains(key);
    }

    /** The title with its accents removed; empty when nothing Latin is left at its start. */
    public final String getGroupKey(String title) {
        // NFD splits a letter such as É into E plus a combining accent, and the regex drops every
        // combining mark, so "Édition" becomes "Edition".
        String plain = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        // Only the first character is tested: "Edition" is returned whole, while "Ωmega" or an
        // empty title gives the empty string.
        return plain.isEmpty() || plain.charAt(0) > 0x7f ? "" : plain;
    }
}
