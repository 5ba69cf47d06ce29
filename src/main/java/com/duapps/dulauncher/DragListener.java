/*
 * A drag source interface for the newer views whose defaults let an implementer override only what
 * it needs. DragLayer2 stores it as the DragObject's source in startDrag and calls onDragCompleted
 * from completeDrop, always with flung false. DragController's edge scroll calls
 * scrollToPreviousScreen and scrollToNextScreen when the workspace implements it.
 */
package com.duapps.dulauncher;

import android.view.View;

/**
 * Where a drag of the newer views starts (a folder, the hidden-apps panel): drop targets ask it
 * whether it may be dragged from and tell it how the drop ended. The drag controller takes it as
 * the source of the drags it starts.
 */
public interface DragListener extends DragSource2 {
    /**
     * By default every source allows dragging.
     */
    default boolean isDragEnabled() {
        return true;
    }

    default void onDropCompleted(DragObject dragObject) {
    }

    /** Whether the source's items may be rearranged by dragging them within it. */
    default boolean isReorderEnabled() {
        return false;
    }

    /** The dragged item rests at the left edge: the source shows its previous page. */
    default void scrollToPreviousScreen() {
    }

    default void scrollToNextScreen() {
    }

    /** Whether its items may be flung away (to delete them). */
    default boolean supportsFling() {
        return false;
    }

    /** Whether the app-info target takes its items. */
    default boolean supportsInfoTarget() {
        return true;
    }

    /** The scale of its icons to the workspace's (the dragged picture is drawn at it). */
    default float getIconScaleFactor() {
        return 1f;
    }

    /** A fling of its item ended. */
    default void onFlingDone() {
    }

    /**
     * The drag that started here ended: target is the view that took the drop (or null), flung
     * whether it was flung away, success whether the drop was done.
     */
    default void onDragCompleted(View target, DragObject dragObject, boolean flung, boolean success) {
    }
}
