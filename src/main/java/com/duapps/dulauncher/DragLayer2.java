/*
 * Extends the drag controller so that classic Dragable targets and newer DropTarget targets take
 * part in the same drag. Each overridden step runs the classic behaviour and then repeats it for
 * the newer targets through one DragObject, made in startDrag and cleared in endNewDrag. drop asks
 * a newer target first and falls back to the classic path only when none is under the finger. The
 * overloads that take a DropTarget or a DragStateListener fill lists separate from the inherited
 * ones, and Java picks the overload by the argument's declared type.
 */
package com.duapps.dulauncher;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * The drag controller as the newer views reach it (Launcher.getDragController()): besides the
 * classic drop targets it keeps the newer ones and the listeners of drag start and end.
 */
public class DragLayer2 extends DragController {
    /**
     * Scanned from the end in findNewTarget, so the last added wins where drop areas overlap.
     */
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
        // Returns the live list, so changes made through it affect hit testing.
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
    public void startDrag(View v, DragListener source) {
        // Always a move; the view's tag becomes the drag info.
        startDrag(v, source, v.getTag(), DRAG_ACTION_MOVE);
    }

    /** The drag that runs, as the newer drop targets and sources see it; null between drags. */
    private DragObject dragObject;
    private DropTarget lastNewTarget;

    /** The listeners of drag start hear the start, with the drag as the newer views see it. */
    @Override
    public void startDrag(View v, DragSource2 source, Object info, int dragAction) {
        super.startDrag(v, source, info, dragAction);
        // super returns without starting when there is no layer or the view has no size, and then
        // no DragObject is made.
        if (!isDragging()) {
            return;
        }
        DragObject d = new DragObject();
        d.dragInfo = info;
        // A source that is not a DragListener leaves dragSource null.
        d.dragSource = source instanceof DragListener ? (DragListener) source : null;
        d.dragView = getDragView();
        dragObject = d;
        lastNewTarget = null;
        for (DragStateListener l : new ArrayList<DragStateListener>(stateListeners)) {
            l.onDragStart(d);
        }
    }

    /** A source of the newer views also hears the end of its drag with the DragObject. */
    @Override
    protected void completeDrop(DragSource2 source, View target, boolean accepted) {
        super.completeDrop(source, target, accepted);
        // dragObject is still set here because endNewDrag runs only after the drop or cancel has
        // called this; flung is always reported as false from here.
        if (source instanceof DragListener && dragObject != null) {
            dragObject.dragComplete = true;
            ((DragListener) source).onDragCompleted(target, dragObject, false, accepted);
        }
    }

    /** The newer drop target whose drop area holds (x, y) of the drag layer; the last added first. */
    private DropTarget findNewTarget(int x, int y) {
        Rect r = new Rect();
        for (int i = newTargets.size() - 1; i >= 0; i--) {
            DropTarget t = newTargets.get(i);
            // Disabled targets and views not on screen are skipped.
            if (!t.isDropEnabled() || t instanceof View && !((View) t).isShown()) {
                continue;
            }
            t.getDropArea(r);
            if (r.contains(x, y)) {
                return t;
            }
        }
        return null;
    }

    /** Newer drop targets hear enter, over and exit too (they lie over the classic ones). */
    @Override
    public void onMove(int x, int y) {
        // The classic targets, the picture and edge scrolling are handled first. The newer targets
        // are tracked apart, so one of each kind may be hovered at once.
        super.onMove(x, y);
        if (!isDragging() || dragObject == null) {
            return;
        }
        // Unlike the classic targets, these get drag-layer coordinates, not coordinates local to
        // the target.
        dragObject.x = x;
        dragObject.y = y;
        dragObject.xOffset = getTouchOffsetX();
        dragObject.yOffset = getTouchOffsetY();
        DropTarget target = findNewTarget(x, y);
        if (target != lastNewTarget && lastNewTarget != null) {
            lastNewTarget.onDragExit(dragObject);
        }
        if (target != null) {
            if (target != lastNewTarget) {
                target.onDragEnter(dragObject);
            }
            target.onDragOver(dragObject);
        }
        lastNewTarget = target;
    }

    /** A newer drop target under the finger takes the drop before the classic ones. */
    @Override
    public boolean drop(int x, int y) {
        DragObject d = dragObject;
        // Outside a drag the target stays null, and the classic drop then returns false.
        DropTarget target = isDragging() && d != null ? findNewTarget(x, y) : null;
        boolean accepted;
        if (target == null) {
            if (lastNewTarget != null && d != null) {
                // The newer target under the last move hears exit, because the classic path does
                // not know it.
                lastNewTarget.onDragExit(d);
            }
            accepted = super.drop(x, y);
        } else {
            // Brings hover state to the lift point, so the target under it gets enter and over
            // here if it had not had them yet.
            onMove(x, y);
            d.dragComplete = true;
            target.onDragExit(d);
            // The drop counts as accepted on acceptDrop's answer alone.
            accepted = target.acceptDrop(d);
            if (accepted) {
                target.onDrop(d);
            }
            // Ends the classic side as well: the classic hover target hears exit and the source
            // hears the result.
            finishDrop(target instanceof View ? (View) target : null, accepted);
        }
        // Only a drag that made a DragObject sends the state listeners onDragEnd.
        if (d != null) {
            endNewDrag();
        }
        return accepted;
    }

    private void endNewDrag() {
        dragObject = null;
        lastNewTarget = null;
        for (DragStateListener l : new ArrayList<DragStateListener>(stateListeners)) {
            l.onDragEnd();
        }
    }

    /** Forgets the drop targets' hover state after a folder closed. */
    public void clearDropState() {
        for (DropTarget t : new ArrayList<DropTarget>(newTargets)) {
            // Every newer target, hovered or not, hears exit with a fresh DragObject whose
            // positions are -1.
            t.onDragExit(new DragObject());
        }
    }

    @Override
    public void cancelDrag() {
        if (lastNewTarget != null && dragObject != null) {
            lastNewTarget.onDragExit(dragObject);
        }
        // The newer target hears exit before the classic cancel clears the drag.
        super.cancelDrag();
        // Runs after the cancel so that completeDrop still sees dragObject.
        endNewDrag();
    }
}
