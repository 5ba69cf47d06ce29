package com.duapps.dulauncher;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A view of the newer code that takes drops (a folder icon, a folder, the drop-target bar).
 */
public interface DropTarget {
    default boolean isDropEnabled() {
        return true;
    }

    default boolean acceptDrop(DragObject dragObject) {
        return isDropEnabled();
    }

    default void onDrop(DragObject dragObject) {
    }

    default void onDragEnter(DragObject dragObject) {
    }

    default void onDragOver(DragObject dragObject) {
    }

    default void onDragExit(DragObject dragObject) {
    }

    /** The dragged item was flung here from lastTouch. */
    default void onFling(DragObject dragObject, PointF lastTouch) {
    }

    /** The area that takes drops, in the drag layer's coordinates, into r (empty: none). */
    default void getDropArea(Rect r) {
        r.setEmpty();
    }
}
