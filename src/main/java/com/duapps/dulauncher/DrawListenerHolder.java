/*
 * Reacts to the first workspace draw by posting the post-draw runnable 500 ms later and posting
 * its own removal as a draw listener.
 */
package com.duapps.dulauncher;

import android.view.ViewTreeObserver;

final class DrawListenerHolder implements ViewTreeObserver.OnDrawListener {
    private boolean drawn;
    final Launcher launcher;

     DrawListenerHolder(Launcher launcher) {
        this.launcher = launcher;
        this.drawn = false;
    }

    @Override
    public final void onDraw() {
        // Removal is only posted, so more draws can arrive before it runs; the flag keeps this
        // block to one run.
        if (!this.drawn) {
            this.drawn = true;
            this.launcher.workspace.postDelayed(this.launcher.postDrawRunnable, 500L);
            this.launcher.workspace.post(new RemoveDrawListenerRunnable(this, this));
        }
    }
}
