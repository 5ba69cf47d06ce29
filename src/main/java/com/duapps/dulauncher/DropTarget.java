package com.duapps.dulauncher;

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
}
