/*
 * Callback run when a scan started by FileUtils.scanMediaFile finishes; it writes the encrypted
 * media_type onto the row the scanner reports. The constructor's first argument is the mime type
 * from scanMediaFile, so a null value, as decryptMediaItem passes, makes the callback do nothing.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    private String mediaPath;
    private MediaFile item;
    private Context context;

    MediaScanCompletionListener(String mediaPath, MediaFile item, Context context) {
        this.mediaPath = mediaPath;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (this.mediaPath != null) {
            ContentValues values = new ContentValues();
            // For a path ending in ".dupx", the type is judged from the name without that suffix;
            // "a.mp4.dupx" is judged by the extension of "a.mp4".
            boolean encrypted = path.endsWith(".dupx");
            if (encrypted) {
                // 5 is the length of ".dupx".
                int end = path.length() - 5;
                String originalPath = path.substring(0, end);
                int mediaType = FileUtils.mediaTypeForPath(originalPath);
                this.item.setMediaType(mediaType);
            }

            int encryptedType = FileUtils.normalizeMediaType(this.item);
            values.put("media_type", encryptedType);
            // The scanner reports a null uri when the scan fails, and then no update is made.
            if (uri != null) {
                ContentResolver resolver = this.context.getContentResolver();
                resolver.update(uri, values, (String)null, (String[])null);
            }
        }

    }
}
