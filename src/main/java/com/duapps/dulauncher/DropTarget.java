/*
 * Every callback has a do-nothing default, so an implementer overrides only the events it needs.
 * By default acceptDrop returns whatever isDropEnabled returns, and isDropEnabled returns true.
 */
package com.duapps.dulauncher;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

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

    /** The item was flung away over this target; vec is the fling's velocity. */
    default void onFling(DragObject dragObject, PointF vec) {
    }

    /** The area that takes drops, in the drag layer's coordinates. */
    default void getDropArea(Rect r) {
        // Implementers must be Views, since any other class fails this cast.
        View v = (View) this;
        int[] loc = new int[2];
        Launcher.getInstance().getDragLayer().getLocationInLayer(v, loc);
        // A view at (10, 20) in the layer that is 100 x 50 fills r with (10, 20, 110, 70).
        r.set(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
    }
}
