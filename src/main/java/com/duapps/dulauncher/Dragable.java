/*
 * A classic drop target interface whose defaults accept a drop whenever the target is enabled but
 * report no drop done. DragController calls onDragEnter, onDragOver and onDragExit as the finger
 * moves. On the target under the lift point it then calls onDragExit, acceptDrop, onDrop and
 * finally onDragEndTarget. The x and y it passes are relative to the target's own top-left.
 */
package com.duapps.dulauncher;

/**
 * A view that takes drops from the {@link DragController}: the workspace, the delete zone, a
 * folder icon, the drawer bar's zones. x and y are in the drag layer's coordinates.
 */
public interface Dragable {
    default boolean acceptDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // A target that overrides only isDropEnabled still controls acceptance.
        return isDropEnabled();
    }

    default boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Returning false makes DragController report the drop as not accepted, even after
        // acceptDrop said yes.
        return false;
    }

    default void onDragEnter(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    default void onDragOver(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    default void onDragExit(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    /** The drag left this target for good (another target took it). */
    default void onDragLeave(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    default void onDragEnd(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    default void onDragCancel(DragSource2 source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    default void onDragStart(DragSource2 source, Object dragInfo) {
    }

    /** The drag that last hovered this target is over. */
    default void onDragEndTarget(DragSource2 source, Object dragInfo) {
    }

    default void onDragComplete(DragSource2 source, Object dragInfo) {
    }

    default void onDropCompleted(DragSource2 target, Object dragInfo) {
    }

    default boolean isDropEnabled() {
        return true;
    }

    /** False while the target is hidden (the workspace under the drawer). */
    default boolean isReadyForDrop() {
        return true;
    }
}
