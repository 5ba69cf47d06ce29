/*
 * Calls the workspace's onStateAnimationEnd when the animation ends; start, cancel and repeat keep
 * the adapter's empty defaults.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class WorkspaceAnimListener extends AnimatorListenerAdapter {
    private Workspace workspace;


    WorkspaceAnimListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        workspace.onStateAnimationEnd();
    }
}
