/*
 * Builds the date-grouped list of media held by FileUtils, for image mode (type code 0) or any
 * other mode (code 1). The constructor fetches the groups once and flattens them into an
 * id-to-item map, which is what getItem answers from. load fetches the groups again on each call
 * and rebuilds one fully filled bucket per map entry. loadGroup therefore has nothing to fetch.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class DecryptLoader extends ItemSource {

    Map<Integer, MediaItem> itemsById = new LinkedHashMap<>();

    public DecryptLoader(Context context, MediaType mediaType) {
        super(context, mediaType);
        TreeMap<Integer, ArrayList<MediaFile>> treeMap = FileUtils.groupMediaItemsByType(this.context, mediaType == MediaType.IMAGE ? 0 : 1);
        Iterator<Map.Entry<Integer, ArrayList<MediaFile>>> it = treeMap.entrySet().iterator();
        while (it.hasNext()) {
            for (MediaFile mr : it.next().getValue()) {
                MediaItem item = new MediaItem(mr.getId(), mr.getPath(), (int) mr.getDateModified(), mr.getDuration());
                // LinkedHashMap keeps the fetch order. If an id repeats, the later item replaces
                // the earlier one.
                this.itemsById.put(Integer.valueOf(item.id), item);
            }
        }
    }

    @Override
    public final void load() {
        this.groups.clear();
        int i = this.type == MediaType.IMAGE ? 0 : 1;
        TreeMap<Integer, ArrayList<MediaFile>> treeMap = FileUtils.groupMediaItemsByType(this.context, i);
        DateFormat instance = DateFormat.getDateInstance(2);
        for (Map.Entry<Integer, ArrayList<MediaFile>> entry : treeMap.entrySet()) {
            MediaBucket mediaBucket = new MediaBucket(this);
            mediaBucket.items = new ArrayList<>();
            mediaBucket.count = entry.getValue().size();
            // The key is read as epoch seconds and multiplied by 1000L in long arithmetic so it
            // cannot overflow int. For example, key 86400 becomes 86,400,000 ms, which the MEDIUM
            // style (2) formats in the default time zone.
            mediaBucket.date = instance.format(Long.valueOf(entry.getKey().intValue() * 1000L));
            for (MediaFile mediaRecord : entry.getValue()) {
                MediaItem item = new MediaItem(mediaRecord.getId(), mediaRecord.getPath(), (int) mediaRecord.getDateModified(), mediaRecord.getDuration());
                // The narrowing cast drops any bits beyond int range before widening back into the
                // long field.
                item.duration = (int) mediaRecord.getDuration();
                mediaBucket.items.add(item);
            }
            this.groups.add(mediaBucket);
        }
    }

    @Override
    public final MediaItem getItem(int i) {
        // Answers only from the map built in the constructor. An id missing from that snapshot
        // gives null.
        return this.itemsById.get(Integer.valueOf(i));
    }

    @Override
    final void loadGroup(MediaBucket mediaBucket) {
    }
}
