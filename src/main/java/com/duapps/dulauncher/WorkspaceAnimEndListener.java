/*
 * When the animation ends, runs the workspace's current animationEndRunnable and then the
 * endAction given at construction, skipping either one that is null.
 */
package com.duapps.dulauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class WorkspaceAnimEndListener extends AnimatorListenerAdapter {
    private Workspace workspace;
    private Runnable endAction;

    WorkspaceAnimEndListener(Workspace workspace, Runnable endAction) {
        this.workspace = workspace;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The field is read at end time, so a runnable set during the animation is the one that
        // runs.
        if (workspace.animationEndRunnable != null) {
            workspace.animationEndRunnable.run();
        }

        if (endAction != null) {
            endAction.run();
        }
    }
}
