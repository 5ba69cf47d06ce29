/*
 * Opens the ToolData stored as a clicked view's tag.
 */
package com.daldato.common.toolbox.v2.ui;

import android.view.View;

import com.daldato.common.toolbox.v2.ToolData;

import unnamed.AppListUtil;

/**
 * Opens the tool that a clicked view of the tab screen carries as its tag.
 */
class TabClickListener implements View.OnClickListener {
    private final ToolTabActivity activity;

    TabClickListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is missing or is not a ToolData are ignored; a null tag fails
        // instanceof.
        if (v.getTag() instanceof ToolData) {
            AppListUtil.openTool(activity, (ToolData) v.getTag());
        }
    }
}
