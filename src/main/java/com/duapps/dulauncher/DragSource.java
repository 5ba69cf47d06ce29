/*
 * Listener of any drag's start and end; all defaults are empty.
 */
package com.duapps.dulauncher;

/**
 * Hears when any drag starts and ends (registered with DragController.addDragListener).
 */
public interface DragSource {
    default void onDragStart(DragSource2 source, Object dragInfo, int dragAction) {
        // Forwards the call, so overriding either method receives the start.
        onDragStartSource(source, dragInfo, dragAction);
    }

    default void onDragStartSource(DragSource2 source, Object dragInfo, int dragAction) {
    }

    default void onDragEnd() {
    }
}
