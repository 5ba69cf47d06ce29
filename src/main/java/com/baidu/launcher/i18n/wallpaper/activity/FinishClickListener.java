package com.baidu.launcher.i18n.wallpaper.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen, for its back button.
 */
final class FinishClickListener implements View.OnClickListener {
    private Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
