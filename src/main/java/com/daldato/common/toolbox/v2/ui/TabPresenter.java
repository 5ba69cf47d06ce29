/*
 * Filters the tab screen's reports: each showing event (type 0) passes on at most as often as the
 * view allows. All other event types pass straight through.
 */
package com.daldato.common.toolbox.v2.ui;

import android.content.Context;

import com.daldato.common.toolbox.v2.ToolData;

import unnamed.ToolboxEvent;
import unnamed.ToolboxReporter;

/**
 * The tab screen's reporter: a tool's showing (type 0) counts once while the screen is visible.
 */
class TabPresenter extends ToolboxReporter {
    private final TabView view;

    TabPresenter(Context context, TabView view) {
        super(context);
        this.view = view;
    }

    @Override
    public void report(ToolboxEvent event) {
        if (event.type == 0) {
            // Showing events must carry a ToolData; its packageName is the key.
            String key = ((ToolData) event.data).packageName;
            if (!view.isKeyAvailable(key)) {
                return;
            }
            // The key is recorded before the event is passed on, which lets the view refuse later
            // showings of it.
            view.addUsedKey(key);
        }
        super.report(event);
    }
}
