/*
 * Click handler that opens PinnedCustomGalleryActivity for videos, then reports event 310003
 * through PvAlarmScheduler.
 */
package com.baidu.launcher.i18n.privacy;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

final class PrivacyVideosClickListener implements View.OnClickListener {
    private BdPrivacyActivity activity;

    PrivacyVideosClickListener(BdPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("com.evsavel.duprivacylock.allvideos");
        ComponentName componentName = new ComponentName(activity, PinnedCustomGalleryActivity.class);
        // The component makes the intent explicit, so it goes straight to that activity. The
        // action string is all that sets this launch apart from the images listener.
        intent.setComponent(componentName);
        activity.startActivity(intent);

        // Sent only after startActivity returns, so it is skipped if the launch throws.
        PvAlarmScheduler.getInstance().sendEvent("310003");
    }
}
