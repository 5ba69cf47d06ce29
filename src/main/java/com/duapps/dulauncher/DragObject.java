/*
 * A plain mutable record that DragLayer2 fills in and hands to the newer drop targets and
 * listeners.
 */
package com.duapps.dulauncher;

/**
 * One drag as the newer drop targets see it: where the pointer is, what is dragged, its view
 * and source, and how the drop went.
 */
public class DragObject {
    /**
     * The positions stay -1 until the first move.
     */
    public int x = -1;
    public int y = -1;
    public int xOffset = -1;
    public int yOffset = -1;
    public Object dragInfo;
    public DragView dragView;
    public DragListener dragSource;
    public boolean dragComplete;
    public boolean cancelled;
    public boolean dropHandled;
    public boolean willAccept;
    public boolean deferDragViewCleanupPostAnimation = true;
    public Runnable onComplete;
}
