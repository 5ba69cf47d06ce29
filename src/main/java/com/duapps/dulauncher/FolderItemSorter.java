/*
 * Sorts the folder's items list in place by title, using a Collator for the default locale.
 */
package com.duapps.dulauncher;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;

/**
 * Puts a category folder's items in title order.
 */
public final class FolderItemSorter {
    private FolderItemSorter() {
    }

    public static void sortFolderItems(FolderInfo folder) {
        final Collator collator = Collator.getInstance();
        Collections.sort(folder.items, new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo a, ItemInfo b) {
                // String.valueOf turns a null title into the text null, so untitled items sort as
                // that word instead of throwing.
                return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
            }
        });
    }
}
