package com.duapps.dulauncher;

/**
 * Where a drag of the newer views starts (a folder, the hidden-apps panel): drop targets ask it
 * whether it may be dragged from and tell it how the drop ended.
 */
public interface DragListener {
    default boolean isDragEnabled() {
        return true;
    }

    default void onDropCompleted(DragObject dragObject) {
    }

    /** The dragged item rests at the left edge: the source shows its previous page. */
    default void scrollToPreviousScreen() {
    }

    default void scrollToNextScreen() {
    }
}
