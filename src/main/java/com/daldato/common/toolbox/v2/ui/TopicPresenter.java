/*
 * Forwards every toolbox event to the base reporter, then, for an event of type 1 while the device
 * has no network, shows the no-network toast on the topic activity.
 */
package com.daldato.common.toolbox.v2.ui;

import android.content.Context;

import com.duapps.dulauncher.R;

import unnamed.AppListUtil;
import unnamed.ToolboxEvent;
import unnamed.ToolboxReporter;

/**
 * The topic screen's reporter: also tells the user when a tool to get (type 1) needs a network.
 */
class TopicPresenter extends ToolboxReporter {
    private final ToolTopicActivity activity;

    TopicPresenter(Context context, ToolTopicActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void report(ToolboxEvent event) {
        // The base reporter gets the event first, so it sees the event whether or not the toast
        // follows.
        super.report(event);
        if (event.type == 1 && !AppListUtil.isNetworkAvailable(activity)) {
            activity.showToast(activity.getString(R.string.toolbox_v2_nonetwork_message));
        }
    }
}
