/*
 * Describes a folder whose items are read from a provider uri rather than stored in the folder
 * itself.
 */
package com.duapps.dulauncher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A live folder (itemType 3): its items come from a content provider's uri.
 */
public class LiveFolderInfo extends FolderInfo {
    public Intent baseIntent;
    public Uri uri;
    /** 1 grid, 2 list. */
    public int displayMode;
    public Bitmap icon;

    public LiveFolderInfo() {
        // The constructor sets the item type so stored rows and loaders can tell this folder apart
        // from others.
        itemType = 3;
    }
}
