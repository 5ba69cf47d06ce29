/*
 * Interface of drag origins with no-op defaults, given to DragController.startDrag.
 * onDropCompleted is called once per drag, after the drag state is cleared, whether the drag was
 * dropped, refused or cancelled.
 */
package com.duapps.dulauncher;

import android.view.View;

/**
 * Where a drag starts (the workspace, a folder, the drawer): it hears how the drop ended.
 */
public interface DragSource2 {
    default void setDragController(DragController dragController) {
    }

    /** target is the view that took the drop, or null; success tells whether it did. */
    default void onDropCompleted(View target, boolean success) {
    }

    /** True while the source lets nothing be dragged from it. */
    default boolean isDragLocked() {
        return false;
    }

    /** The drag that started here is over, however it ended. */
    default void endDragSource() {
    }
}
