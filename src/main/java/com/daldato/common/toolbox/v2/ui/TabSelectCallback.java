/*
 * Records the selected tab position on the activity and sends one tracking event.
 */
package com.daldato.common.toolbox.v2.ui;

import unnamed.AdCallback;
import unnamed.EventTracker;

/**
 * Keeps the selected tab's position (saved with the screen's state) and counts the selection.
 */
class TabSelectCallback implements AdCallback {
    private final ToolTabActivity activity;

    TabSelectCallback(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(int position, Object data) {
        activity.lastPosition = position;
        // The label is the entry and the position joined by a slash; for example, entry "home" at
        // position 2 gives "home/2".
        EventTracker.getInstance(activity).track("toolbox_tab", activity.entry + "/" + position, 1);
    }
}
