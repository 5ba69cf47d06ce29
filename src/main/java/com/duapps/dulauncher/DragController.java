/*
 * Owns the drag state and drives each drag from start to end. startDrag snapshots the view into a
 * DragView added to the drag layer. onTouchEvent then sends moves to onMove, the lift to drop and
 * a cancel to cancelDrag, and every path ends in endDrag, which clears the state and tells the
 * registered DragSource listeners. Hover state lives in lastTarget and the shared coordinates
 * array, so enter, over and exit are worked out against the previous move. setDragLayer must be
 * called before startDrag, which does nothing without a layer.
 */
package com.duapps.dulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag: a long-pressed view's picture follows the finger in the drag layer, the drop
 * targets under it hear enter, over and exit, and the one under the finger at the end takes the
 * drop. Coordinates handed to a target are its own (its left-top is 0,0).
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;
    public static final int DRAG_ACTION_COPY = 1;

    /**
     * Classic targets, kept without duplicates; findDropTarget scans from the end, so a
     * later-added target wins where two overlap.
     */
    private final ArrayList<Dragable> dropTargets = new ArrayList<Dragable>();
    /**
     * Told of every drag start and end; iterated over copies so a listener may remove itself while
     * being notified.
     */
    private final ArrayList<DragSource> dragListeners = new ArrayList<DragSource>();
    private final ArrayList<View> dragChildren = new ArrayList<View>();
    private DragLayer dragLayer;
    private View workspace;
    private IBinder windowToken;
    private boolean dragging;
    private DragSource2 dragSource;
    private Object dragInfo;
    private DragView dragView;
    /**
     * The finger's position within the dragged picture, subtracted from the finger position in
     * onMove to place the picture's top-left.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private Dragable lastTarget;
    /**
     * Target-local point of the last hit. findDropTarget writes it only on a hit, so after a miss
     * it keeps the previous target's values, which are what that target's onDragExit then
     * receives.
     */
    private final int[] coordinates = new int[2];

    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public void setWorkspace(View workspace) {
        this.workspace = workspace;
    }

    public void setWindowToken(IBinder token) {
        windowToken = token;
    }

    public void addDropTarget(Dragable target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(Dragable target) {
        dropTargets.remove(target);
    }

    public void addDragTarget(Dragable target) {
        addDropTarget(target);
    }

    public void removeDragTarget(Dragable target) {
        removeDropTarget(target);
    }

    public void addDragListener(DragSource listener) {
        if (!dragListeners.contains(listener)) {
            dragListeners.add(listener);
        }
    }

    public void removeDragListener(DragSource listener) {
        dragListeners.remove(listener);
    }

    public void addDragSource(DragSource listener) {
        addDragListener(listener);
    }

    public DragController() {
    }

    public DragController(android.content.Context context) {
    }

    /** Views that a drag moved out of the way and that are put back when it ends. */
    public ArrayList<View> getDragChildren() {
        return dragChildren;
    }

    public DragView getDragView() {
        return dragView;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Starts dragging v's picture; info is what the drop targets get (v's tag as a rule). */
    public void startDrag(View v, DragSource2 source, Object info, int dragAction) {
        // With no layer or no size there is nothing to snapshot, so the call returns with no drag
        // started and no listener told.
        if (dragLayer == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        Rect r = new Rect();
        v.getDrawingRect(r);
        // r becomes v's bounds in the layer, where the picture starts so that it covers v exactly.
        dragLayer.offsetDescendantRectToMyCoords(v, r);
        dragSource = source;
        dragInfo = info;
        dragging = true;
        // Zero until the next ACTION_DOWN calls setTouchOffset, so until then the picture's
        // top-left follows the finger.
        touchOffsetX = 0;
        touchOffsetY = 0;
        dragView = new DragView(dragLayer.getContext(), bitmap);
        dragLayer.addView(dragView);
        dragView.move(r.left, r.top);
        for (DragSource l : new ArrayList<DragSource>(dragListeners)) {
            l.onDragStart(source, info, dragAction);
        }
        lastDown[0] = r.left;
        lastDown[1] = r.top;
    }

    private final int[] lastDown = new int[2];

    /** Keeps the offset of the finger within the dragged picture. */
    public void setTouchOffset(int x, int y) {
        // Example: v at (100, 200) in the layer and a down at (130, 240) give an offset of (30,
        // 40); a move to (150, 260) then puts the picture at (120, 220).
        touchOffsetX = x - lastDown[0];
        touchOffsetY = y - lastDown[1];
    }

    private Dragable findDropTarget(int x, int y, int[] local) {
        Rect r = new Rect();
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            Dragable target = dropTargets.get(i);
            // Only views have a place on screen, so other targets are never hit, and hidden or
            // detached views are skipped below.
            if (!(target instanceof View)) {
                continue;
            }
            View v = (View) target;
            if (v.getVisibility() != View.VISIBLE || v.getParent() == null) {
                continue;
            }
            // Only views inside this layer can be mapped through the view tree; any other view
            // goes to the screen-position branch.
            if (dragLayer.indexOfChild(v) >= 0 || isDescendant(v)) {
                v.getDrawingRect(r);
                dragLayer.offsetDescendantRectToMyCoords(v, r);
            } else {
                // A target in a window of its own (the delete zone): placed by where the two
                // windows are on the screen.
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                int[] layer = new int[2];
                dragLayer.getLocationOnScreen(layer);
                r.set(at[0] - layer[0], at[1] - layer[1], at[0] - layer[0] + v.getWidth(), at[1] - layer[1] + v.getHeight());
            }
            if (r.contains(x, y)) {
                // Converts to the target's own coordinates: a hit at (300, 500) on a target whose
                // rect starts at (200, 450) yields (100, 50).
                local[0] = x - r.left;
                local[1] = y - r.top;
                return target;
            }
        }
        return null;
    }

    private boolean isDescendant(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == dragLayer) {
                return true;
            }
        }
        return false;
    }

    /** The finger moved to (x, y) of the drag layer. */
    public void onMove(int x, int y) {
        if (!dragging) {
            return;
        }
        // The picture moves before the hit test, so it tracks the finger even over no target.
        dragView.move(x - touchOffsetX, y - touchOffsetY);
        Dragable target = findDropTarget(x, y, coordinates);
        // The old target hears exit before the new one hears enter; a target that stays under the
        // finger only hears over on each move.
        if (target != lastTarget && lastTarget != null) {
            lastTarget.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
        }
        if (target != null) {
            if (target != lastTarget) {
                target.onDragEnter(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
            }
            target.onDragOver(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
        }
        lastTarget = target;
        // Resting in the left or right edge zone (20dp) for 600 ms shows the workspace's page there.
        int zone = Math.round(20 * dragLayer.getResources().getDisplayMetrics().density);
        // At density 2.0 the zone is 40 px, so on a 1080 px wide layer x below 40 is the left edge
        // and x from 1040 up is the right.
        int edge = x < zone ? -1 : x >= dragLayer.getWidth() - zone ? 1 : 0;
        // The timer is reset only when the finger changes zone, so moving within one zone does not
        // restart it. With a workspace that is not a DragListener, scrollEdge stays 0 and nothing
        // is posted.
        if (edge != scrollEdge && workspace instanceof DragListener) {
            dragLayer.removeCallbacks(edgeScroll);
            scrollEdge = edge;
            if (edge != 0) {
                dragLayer.postDelayed(edgeScroll, 600);
            }
        }
    }

    /**
     * -1 left, 1 right, 0 none: the edge that the pending edgeScroll is for.
     */
    private int scrollEdge;
    private final Runnable edgeScroll = new Runnable() {
        public void run() {
            if (scrollEdge < 0) {
                ((DragListener) workspace).scrollToPreviousScreen();
            } else {
                ((DragListener) workspace).scrollToNextScreen();
            }
            // Reset so that the next move still inside the zone counts as a change and posts
            // another scroll after 600 ms.
            scrollEdge = 0;
        }
    };

    /** The finger was lifted at (x, y): the target there takes the drop if it accepts it. */
    public boolean drop(int x, int y) {
        if (!dragging) {
            return false;
        }
        // Brings the picture and the hover state to the lift point first.
        onMove(x, y);
        Dragable target = findDropTarget(x, y, coordinates);
        boolean accepted = false;
        if (target != null) {
            // The target hears exit before acceptDrop, so its hover feedback is cleared whatever
            // the outcome.
            target.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
            if (target.acceptDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo)) {
                // The result is true only when the target both accepts the drop and reports it
                // done.
                accepted = target.onDrop(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
            }
        }
        // Kept because endDrag nulls these fields, and the source and the target's last callback
        // still need them.
        DragSource2 source = dragSource;
        Object info = dragInfo;
        // Order: the state is cleared and listeners hear the end, then the source learns the
        // result, then the target gets onDragEndTarget.
        endDrag(target);
        completeDrop(source, target instanceof View ? (View) target : null, accepted);
        if (target != null) {
            target.onDragEndTarget(source, info);
        }
        return accepted;
    }

    /** Where the finger holds the dragged picture, from its top-left. */
    protected int getTouchOffsetX() {
        return touchOffsetX;
    }

    protected int getTouchOffsetY() {
        return touchOffsetY;
    }

    /**
     * Ends the drag at a target that a subclass found (a newer drop target): the classic target
     * under the finger hears the exit, and the source how the drop went.
     */
    protected void finishDrop(View target, boolean accepted) {
        if (lastTarget != null) {
            lastTarget.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
        }
        DragSource2 source = dragSource;
        endDrag(null);
        completeDrop(source, target, accepted);
    }

    /** Tells the source of the drag how its drop ended. */
    protected void completeDrop(DragSource2 source, View target, boolean accepted) {
        // Called after endDrag, so isDragging is already false and getDragView returns null when
        // the source hears the result.
        source.onDropCompleted(target, accepted);
    }

    public void cancelDrag() {
        if (!dragging) {
            return;
        }
        if (lastTarget != null) {
            lastTarget.onDragExit(dragSource, coordinates[0], coordinates[1], touchOffsetX, touchOffsetY, dragView, dragInfo);
        }
        DragSource2 source = dragSource;
        endDrag(null);
        // A cancel reports no target and failure to the source.
        completeDrop(source, null, false);
    }

    private void endDrag(Dragable target) {
        dragging = false;
        // Drops a pending edge scroll so that no page change fires after the drag.
        dragLayer.removeCallbacks(edgeScroll);
        scrollEdge = 0;
        lastTarget = null;
        if (dragView != null && dragView.getParent() != null) {
            dragLayer.removeView(dragView);
        }
        dragView = null;
        dragSource = null;
        dragInfo = null;
        for (DragSource l : new ArrayList<DragSource>(dragListeners)) {
            l.onDragEnd();
        }
    }

    /** Touch events of the drag layer while a drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setTouchOffset(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        // Every event during a drag is consumed, including kinds that are not handled.
        return true;
    }
}
