package com.duapps.dulauncher;

import android.view.View;

import java.util.ArrayList;

/**
 * The drag controller as the newer views reach it (Launcher.getDragController()): besides the
 * classic drop targets it keeps the newer ones and the listeners of drag start and end.
 */
public class DragLayer2 extends DragController {
    private final ArrayList<DropTarget> newTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragStateListener> stateListeners = new ArrayList<DragStateListener>();

    public DragLayer2(android.content.Context context) {
        super(context);
    }

    public void addDropTarget(DropTarget target) {
        if (!newTargets.contains(target)) {
            newTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        newTargets.remove(target);
    }

    public ArrayList<DropTarget> getDropTargets() {
        return newTargets;
    }

    public void addDragListener(DragStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeDragListener(DragStateListener listener) {
        stateListeners.remove(listener);
    }

    /** Starts dragging v (its tag is what is dragged) for a drag source of the newer views. */
    public void startDrag(View v, final DragListener source) {
        final DragObject dragObject = new DragObject();
        dragObject.dragInfo = v.getTag();
        dragObject.dragSource = source;
        startDrag(v, new DragSource2() {
            @Override
            public void onDropCompleted(View target, boolean success) {
                dragObject.dragComplete = true;
                source.onDragCompleted(target, dragObject, false, success);
            }
        }, dragObject.dragInfo, DRAG_ACTION_MOVE);
        dragObject.dragView = getDragView();
    }

    /** Forgets the drop targets' hover state after a folder closed. */
    public void clearDropState() {
        for (DropTarget t : new ArrayList<DropTarget>(newTargets)) {
            t.onDragExit(new DragObject());
        }
    }

    @Override
    public void cancelDrag() {
        super.cancelDrag();
        for (DragStateListener l : new ArrayList<DragStateListener>(stateListeners)) {
            l.onDragEnd();
        }
    }
}
