/*
 * Detaches the given draw listener from the workspace's tree observer, skipped when the workspace
 * or its observer is null; DrawListenerHolder passes itself as both owner and listener.
 */
package com.duapps.dulauncher;

import android.view.ViewTreeObserver;

final class RemoveDrawListenerRunnable implements Runnable {
    private ViewTreeObserver.OnDrawListener listener;
    private DrawListenerHolder owner;

    @Override
    public final void run() {
        if (this.owner.launcher.workspace != null &&
                this.owner.launcher.workspace.getViewTreeObserver() != null) {
            this.owner.launcher.workspace.getViewTreeObserver().removeOnDrawListener(this.listener);
        }
    }

    RemoveDrawListenerRunnable(DrawListenerHolder owner, ViewTreeObserver.OnDrawListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
