/*
 * Forwards any click on the view it is set on to Workspace.onWorkspaceClicked.
 */
package com.duapps.dulauncher;

import android.view.View;

final class WorkspaceClickListener implements View.OnClickListener {
    private Workspace workspace;

    WorkspaceClickListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onClick(View view) {
        this.workspace.onWorkspaceClicked();
    }
}
