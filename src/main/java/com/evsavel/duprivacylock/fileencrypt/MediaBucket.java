/*
 * Holds one date group of media items. Items may start out null and are filled by the owning
 * source the first time getItem needs them.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.ArrayList;

public final class MediaBucket {

    public ArrayList<MediaItem> items;

    public MediaBucket(ItemSource itemSource2) {
        this.itemSource = itemSource2;
    }

    int count;

    String date;

    private ItemSource itemSource;

    int index;

    public final MediaItem getItem(int i) {
        if (this.items == null) {
            itemSource.loadGroup(this);
        }
        // An index at or past the end returns null instead of throwing.
        return i < this.items.size() ? items.get(i) : null;
    }
}
