package com.duapps.dulauncher.toolbox;

import android.view.View;

/**
 * The toolbox's title-bar logo leaves the toolbox.
 */
class MainLogoClickListener implements View.OnClickListener {
    private final ToolboxMainActivity activity;

    MainLogoClickListener(ToolboxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
