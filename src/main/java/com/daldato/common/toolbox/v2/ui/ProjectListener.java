/*
 * Takes the project fetch result, closes the loading dialog and shows the tabs or an empty view
 * for the status.
 */
package com.daldato.common.toolbox.v2.ui;

import com.daldato.common.toolbox.v2.ToolProject;

import unnamed.ProjectCallback;

/**
 * Shows the fetched project's tabs, or the empty view with the status.
 */
class ProjectListener implements ProjectCallback {
    private final ToolTabActivity activity;

    ProjectListener(ToolTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProjectResult(int status, ToolProject project) {
        // Results that arrive after the screen starts finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoading();
        // Status and project are stored even on failure, so the screen keeps the last outcome.
        activity.status = status;
        activity.project = project;
        // The tabs show only for status 200 with a project. For example, 200 with a null project,
        // or 404, goes to the empty view.
        if (status == 200 && project != null) {
            ToolTabActivity.showTabs(activity);
        } else {
            ToolTabActivity.showEmptyStateFor(activity, status);
        }
    }
}
