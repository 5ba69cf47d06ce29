/*
 * Wraps a PhotoDatabase opened on the given context and stores each captured JPEG with the time of
 * storing, the package and the app name.
 */
package com.evsavel.duprivacylock.lock.photo;

import android.content.Context;

import com.evsavel.duprivacylock.d.photo.PhotoDatabase;

/**
 * Stores the break-in photos of the pattern lock screens.
 */
public final class CaptureCallback {
    private final PhotoDatabase database;

    public CaptureCallback(Context context) {
        this.database = new PhotoDatabase(context);
    }

    final void onCaptured(String packageName, String appName, byte[] jpeg) {
        database.insertPhoto(System.currentTimeMillis(), packageName, appName, jpeg);
    }
}
