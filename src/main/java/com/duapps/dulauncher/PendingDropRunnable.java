/*
 * Saves the arguments of a group folder's drag completion so it can run later unchanged.
 */
package com.duapps.dulauncher;

import android.view.View;

/**
 * The end of a drag out of a group folder, kept while its result was deferred (endDefer runs it).
 */
final class PendingDropRunnable implements Runnable {
    private final GroupFolder folder;
    private final View target;
    private final DragObject dragObject;
    private final boolean flung;
    private final boolean success;

    /**
     * The target, the drag object and both flags are captured when the drop is deferred, so the
     * later run sees the values from that moment.
     */
    PendingDropRunnable(GroupFolder folder, View target, DragObject dragObject, boolean flung, boolean success) {
        this.folder = folder;
        this.target = target;
        this.dragObject = dragObject;
        this.flung = flung;
        this.success = success;
    }

    @Override
    public void run() {
        // The saved arguments go straight through to the folder's normal completion handling.
        folder.onDragCompleted(target, dragObject, flung, success);
    }
}
