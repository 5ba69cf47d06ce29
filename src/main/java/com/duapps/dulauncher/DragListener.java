package com.duapps.dulauncher;

import android.view.View;

/**
 * Where a drag of the newer views starts (a folder, the hidden-apps panel): drop targets ask it
 * whether it may be dragged from and tell it how the drop ended. The drag controller takes it as
 * the source of the drags it starts.
 */
public interface DragListener extends DragSource2 {
    default boolean isDragEnabled() {
        return true;
    }

    default void onDropCompleted(DragObject dragObject) {
    }

    /** The drag that started here ended on target (or on none); success tells whether it was taken. */
    default void onDragCompleted(View target, DragObject dragObject, boolean flingToDelete, boolean success) {
    }

    /** Whether a fling of the dragged item may throw it away. */
    default boolean supportsFling() {
        return false;
    }

    /** A fling threw the dragged item away. */
    default void onFlingDone() {
    }

    /** Whether the source's items may be rearranged by dragging them within it. */
    default boolean isReorderEnabled() {
        return false;
    }

    /** How big the icons of this source are against those of the home screen. */
    default float getIconScaleFactor() {
        return 1f;
    }

    /** The dragged item rests at the left edge: the source shows its previous page. */
    default void scrollToPreviousScreen() {
    }

    default void scrollToNextScreen() {
    }
}
