/*
 * The shared image loader passes every thumbnail decode here. A path whose plain name FileUtils
 * reports as type 3 goes through ThumbnailUtils, and every other path goes through the library's
 * own decoding. cacheThumbnail is separate: it stores a frame as a JPEG at the cache path.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image decoder for the media screens: a video file, plain or protected, gives a frame of the
 * video; any other file is decoded as an image.
 */
final class VideoThumbnailDecoder extends BaseImageDecoder {

    VideoThumbnailDecoder(Context context) {
        // false turns off the library's decode logging.
        super(false);
    }

    @Override
    public Bitmap decode(ImageDecodingInfo info) throws IOException {
        // Removes the file scheme from the loader's URI to get a filesystem path.
        String path = ImageDownloader.Scheme.FILE.crop(info.getImageUri());
        // The type is judged on the name without the protected suffix, so a hidden video still
        // counts as a video; the path passed on keeps the suffix.
        if (FileUtils.mediaTypeForPath(FileUtils2.stripDupxExtension(path)) == 3) {
            // Returns null when no frame can be taken.
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return super.decode(info);
    }

    /**
     * Writes the thumbnail as a JPEG to the cache file of path; a null thumbnail writes nothing.
     */
    static void cacheThumbnail(Bitmap thumbnail, String path) {
        if (thumbnail == null) {
            return;
        }
        File cache = new File(FileUtils2.getCachePath(path, false, true));
        // Missing cache folders are created first; if that fails, opening the stream throws the
        // IOException handled below.
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Deletes the partly written file so no broken JPEG is left in the cache.
            cache.delete();
        }
    }
}
