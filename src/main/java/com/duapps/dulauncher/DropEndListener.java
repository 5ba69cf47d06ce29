/*
 * When run, applies the hide result for the dragged item first and then ends the drag for the bar.
 */
package com.duapps.dulauncher;

/**
 * Runs when the picture dropped on the hide target has arrived: the app is hidden (or, dragged
 * from the hidden-apps panel, put back), and the drag ends for the drop-target bar.
 */
final class DropEndListener implements Runnable {
    private final HideAppDropTarget target;
    private final DragObject dragObject;

    DropEndListener(HideAppDropTarget target, DragObject dragObject) {
        this.target = target;
        this.dragObject = dragObject;
    }

    @Override
    public void run() {
        // showingAllApps is read when this runs, not when it was built, so a change made during
        // the animation counts.
        HideAppDropTarget.applyHideAppResult(target.showingAllApps, dragObject.dragInfo);
        target.dropTargetBar.onDragEnd();
    }
}
