/*
 * Extends DropTarget with a callback for a change of drag source, empty by default.
 */
package com.duapps.dulauncher;

/**
 * A newer drop target that also hears when the drag moves from one view to another.
 */
public interface DragObserver extends DropTarget {
    default void onDragSourceChanged(DragObserver previous, DragObject dragObject) {
    }
}
