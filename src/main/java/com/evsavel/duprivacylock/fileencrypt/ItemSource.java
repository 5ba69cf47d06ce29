/*
 * Base for the media lists. Each subclass fills groups, and may fill items, in load. It resolves a
 * single id in getItem and fills a bucket on demand in loadGroup. create picks EncryptLoader in
 * ENCRYPT mode and DecryptLoader in any other mode, passing the configured media type to either.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemSource {

    Context context;

    List<MediaItem> items = new ArrayList<>();

    public List<MediaBucket> groups = new ArrayList<>();

    MediaType type;

    public abstract void load();

    public abstract MediaItem getItem(int id);

    /**
     * MediaBucket calls this when its items list is still null, and the call is expected to set
     * that list.
     */
    abstract void loadGroup(MediaBucket bucket);

    protected ItemSource(Context context, MediaType type) {
        this.context = context;
        this.type = type;
    }

    static ItemSource create(Context context) {
        return FileUtils2.mode == CryptMode.ENCRYPT ? new EncryptLoader(context, FileUtils2.getConfig().type) : new DecryptLoader(context, FileUtils2.getConfig().type);
    }
}
