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
}
