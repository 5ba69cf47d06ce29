/*
 * Listener for drag start and end, both no-ops by default; DragLayer2 notifies it.
 */
package com.duapps.dulauncher;

/**
 * Hears the start and the end of every drag in the drag layer.
 */
public interface DragStateListener {
    default void onDragStart(DragObject dragObject) {
    }

    default void onDragEnd() {
    }
}
