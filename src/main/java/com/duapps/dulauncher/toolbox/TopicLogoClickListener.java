package com.duapps.dulauncher.toolbox;

import android.view.View;

/**
 * The topic page's title-bar logo leaves the topic.
 */
class TopicLogoClickListener implements View.OnClickListener {
    private final ToolboxTopicActivity activity;

    TopicLogoClickListener(ToolboxTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
