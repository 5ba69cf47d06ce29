/*
 * Gives the device id for requests, as returned by DelayedRunner.getRawUid, and opens an address
 * in whatever activity can view it.
 */
package com.daldato.common.dufamily;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.device.uid.DelayedRunner;

/**
 * The device's global id for server requests, and opening addresses in a browser.
 */
public final class GoidProvider {

    public static String getGoid(Context context) {
        return DelayedRunner.getRawUid(context);
    }

    /** Opens the address in a viewer; false when it is empty or nothing can show it. */
    public boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The address is trimmed before parsing, but an address made only of spaces still passes
        // the empty check.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // Required when the context is not an activity, since such a context cannot start an
        // activity in an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
