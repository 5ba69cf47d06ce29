/*
 * Hides a file by renaming it and then updating its MediaStore row through FileUtils, and restores
 * it the same way in reverse. Each operation stops at the first step that fails and returns false.
 * The executor is made when the class loads and made again by initialize after a shutdown.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moves media files to and from their protected name (the path plus ".dupx") and updates their
 * MediaStore rows, so a protected file leaves the gallery and a recovered one returns to it. All
 * hide and restore tasks run one after another on executor.
 */
public final class FileProtector {
    static ExecutorService executor;

    static {
        initialize();
    }

    /**
     * Makes a fresh executor when there is none or the last one was shut down.
     */
    static void initialize() {
        if (executor == null || executor.isShutdown()) {
            // With a single thread, queued hide and restore tasks run one at a time and never
            // overlap.
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Renames the file to its protected name, then marks its row as encrypted. A file that cannot
     * be renamed is left as it is.
     */
    static boolean protectFile(Context context, MediaFile file) {
        File source = new File(file.getPath());
        File target = new File(file.getPath() + ".dupx");
        // renameTo reports failure by returning false, not by throwing, and the row is not touched
        // in that case.
        if (!source.renameTo(target)) {
            return false;
        }
        // The record takes the new path before the row update, so the update works with the
        // protected path.
        file.setPath(target.getPath());
        return FileUtils.encryptMediaItem(context, file);
    }

    /**
     * Renames the protected file with this MediaStore id back to its plain name and returns its row
     * to its plain media type.
     */
    static boolean recoverFile(Context context, int id) {
        MediaFile file = new MediaFile(context, id);
        File source = new File(file.getPath());
        // The target is the plain name that FileUtils2.stripDupxExtension derives from the
        // protected path.
        File target = new File(FileUtils2.stripDupxExtension(file.getPath()));
        if (!source.renameTo(target)) {
            return false;
        }
        file.setPath(target.getPath());
        return FileUtils.decryptMediaItem(context, file);
    }
}
