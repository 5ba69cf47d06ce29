/*
 * Describes images: type IMAGE, the external images content URI, and the image id, data and
 * date-modified columns. It is the default that FileUtils2.getConfig installs when no config is
 * set.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;

public final class ImageMediaConfig extends MediaConfig {
    public ImageMediaConfig() {
        type = MediaType.IMAGE;
        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        idColumn = MediaStore.Images.ImageColumns._ID;
        dataColumn = MediaStore.Images.ImageColumns.DATA;
        dateColumn = MediaStore.Images.ImageColumns.DATE_MODIFIED;
        durationColumn = MediaStore.Video.VideoColumns.DURATION;
    }
}
