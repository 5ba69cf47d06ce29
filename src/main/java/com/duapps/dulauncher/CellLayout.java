/*
 * Lays out child views on a fixed grid. Each child's LayoutParams name a cell and a span;
 * onMeasure splits the space left after padding and gaps into equal cells and sizes each child to
 * its span exactly. onLayout then places each child at its cell's top-left pixel, mirrored
 * horizontally when invertIfRtl is set in RTL. Occupancy is never stored: occupancy() rebuilds it
 * from the children locked to the grid each time, and the vacancy searches, nearest-cell searches
 * and CellInfo snapshots all work from it. A touch-down records the cell under the finger as the
 * view's tag for a long press to read. Drag code takes children off the grid with detachView and
 * puts them back with setViewCell or restoreView.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page of the home screen, a folder page or the dock: a grid of countX by countY cells.
 * Each child sits at its cell through {@link LayoutParams} (cellX, cellY, spanX, spanY).
 */
public class CellLayout extends ViewGroup {

    /** A place on the grid and the view there, as a long press or a drag hands it on. */
    public static final class CellInfo {
        public View view;
        public Object cellItem;
        /**
         * -1 means no cell; cellInfoAt fills these from the touched child or from the empty cell.
         */
        public int cellX = -1;
        public int cellY = -1;
        public int spanX = 1;
        public int spanY = 1;
        /**
         * Position of this layout among its parent's children, or -1 when the parent is not a
         * ViewGroup or nothing set it.
         */
        public int screen = -1;
        public int screenId = -1;
        public long container = -100L;
        /**
         * cellInfoAt sets this when the touched cell has no visible child; getOccupiedCells sets
         * it from whether any free 1x1 cell exists.
         */
        public boolean isEmpty;
        /**
         * Indexed [x][y]. It stays null until a grid is copied in, and until then every vacancy
         * search returns false.
         */
        boolean[][] occupied;
        int countX;
        int countY;

        /** Finds the first free area of spanX by spanY in the grid that was taken; false if none. */
        public boolean findVacantCell(int[] out, int spanX, int spanY) {
            return occupied != null && CellLayout.findVacant(occupied, countX, countY, out, spanX, spanY);
        }

        /** As findVacantCell; clear true also forgets the grid afterwards. */
        public boolean findVacantCell(int[] out, int spanX, int spanY, boolean clear) {
            boolean found = findVacantCell(out, spanX, spanY);
            if (clear) {
                // Drops only the grid; the cell, span and screen fields keep their values.
                release();
            }
            return found;
        }

        public boolean findCellForSpan(int[] out, int spanX, int spanY) {
            return findVacantCell(out, spanX, spanY);
        }

        /** Takes a grid of countX by countY saved row by row (as getOccupiedCells() gives it). */
        public void setOccupiedCells(boolean[] cells, int countX, int countY) {
            this.countX = countX;
            this.countY = countY;
            // Allocated fresh and filled element by element, so later edits to the caller's array
            // do not reach it.
            occupied = new boolean[countX][countY];
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    // Row-major index: with countX 4, cell (1,2) reads cells[9]. A null array, or
                    // entries past its end, count as free.
                    occupied[x][y] = cells != null && y * countX + x < cells.length && cells[y * countX + x];
                }
            }
        }

        public void release() {
            occupied = null;
        }

        @Override
        public String toString() {
            return "CellInfo(" + cellX + "," + cellY + " span " + spanX + "," + spanY + " screen " + screen + ")";
        }
    }

    /**
     * Holds a cell position and span, plus the pixel origin that onLayout last computed. It is
     * built as MATCH_PARENT both ways, but onMeasure ignores width and height and measures from
     * the span.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX = 1;
        public int spanY = 1;
        public boolean dropped;
        public boolean invalidated;
        /**
         * False while the child is being dragged. occupancy and getChildAtCell then skip it, but
         * onMeasure and onLayout still measure and place it.
         */
        public boolean isLockedToGrid = true;
        int x;
        int y;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        /**
         * Copies the source's width and height only; the cell stays (0,0) with a 1x1 span.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Defaults, overwritten from LauncherConfig in the constructor and later by setGridSize.
     */
    public int countX = 4;
    public int countY = 4;
    /**
     * Recomputed by onMeasure whenever the inner size is positive, so a value from
     * setCellDimensions lasts only until the next measure pass.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Gaps sit only between neighbouring cells, never outside the outer ones; onMeasure keeps them
     * and fits the cells around them.
     */
    private int widthGap;
    private int heightGap;
    /**
     * A value above 0 replaces the measure spec's size in onMeasure; -1 means the spec is used.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    /**
     * When set, onDraw washes the whole layout with a translucent white.
     */
    private boolean highlighted;
    private boolean dropPending;
    private boolean isHotseat;
    private boolean invertIfRtl;
    private boolean useTempCoords;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; this layout needs it for the highlight and the drop
        // rings.
        setWillNotDraw(false);
        // Every construction reads the grid size from LauncherConfig; setGridSize can change it
        // afterwards.
        LauncherConfig config = new LauncherConfig(context);
        countX = config.numColumns;
        countY = config.numRows;
    }

    /**
     * Existing children keep their cell fields; only measure and layout are redone.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public int getColumnCount() {
        return countX;
    }

    public int getRowCount() {
        return countY;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    /**
     * Because onMeasure recomputes cell width and height whenever it has positive inner space, in
     * practice only the gaps survive a measure pass.
     */
    public void setCellDimensions(int width, int height, int widthGap, int heightGap) {
        cellWidth = width;
        cellHeight = height;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
        requestLayout();
    }

    /**
     * Takes effect at the next measure; no layout is requested here.
     */
    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
    }

    public int getDesiredHeight() {
        // Example: four rows of 100 px with 10 px gaps and 8 px padding top and bottom give 16 +
        // 400 + 30 = 446.
        return getPaddingTop() + getPaddingBottom() + countY * cellHeight + Math.max(0, countY - 1) * heightGap;
    }

    public void setIsHotseat(boolean hotseat) {
        isHotseat = hotseat;
    }

    public void setInvertIfRtl(boolean invert) {
        invertIfRtl = invert;
    }

    public void setUseTempCoords(boolean use) {
        useTempCoords = use;
    }

    public void setDropPending(boolean pending) {
        dropPending = pending;
    }

    public boolean isDropPending() {
        return dropPending;
    }

    public void setHighlighted(boolean highlighted) {
        // Redraws only on a real change.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            invalidate();
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isAnimating() {
        return false;
    }

    /** The layout itself holds its children. */
    public ViewGroup getShortcutsAndWidgets() {
        return this;
    }

    public ViewGroup getChildContainer() {
        return this;
    }

    public ViewGroup getChildrenLayout() {
        return this;
    }

    /** Adds child at (cellX, cellY) unless the cells are outside the grid; false then. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // Checks bounds only and not overlap with other children. With countX 4, a span of 2 at
        // cellX 3 ends at 5 > 4 and is refused.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.spanX > countX || lp.cellY + lp.spanY > countY) {
            return false;
        }
        // -1 leaves the view's existing id alone.
        if (childId != -1) {
            child.setId(childId);
        }
        addView(child, index, lp);
        return true;
    }

    public boolean addViewToCell(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        return addViewToCellLayout(child, index, childId, lp, markCells);
    }

    /** Takes the view off the grid during a drag; it stays a child so that a failed drop puts it back. */
    public void detachView(View view) {
        // INVISIBLE rather than GONE keeps the child measured and in the child list, so
        // restoreView can simply show it again.
        view.setVisibility(View.INVISIBLE);
        ((LayoutParams) view.getLayoutParams()).isLockedToGrid = false;
    }

    public void updateChildLayout(View child) {
        requestLayout();
    }

    /**
     * Re-locks the view at the new cell and shows it again; its span is kept.
     */
    public void setViewCell(View view, int[] cell) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.cellX = cell[0];
        lp.cellY = cell[1];
        lp.isLockedToGrid = true;
        view.setVisibility(View.VISIBLE);
        requestLayout();
    }

    /**
     * Moves a child of this layout to another cell, its item too when permanent; false if child is
     * not one of its children.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
                                       boolean permanent, boolean adjustOccupied) {
        // Only direct children are moved. The child jumps to its new cell at the next layout pass.
        if (child.getParent() != this) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.cellX = cellX;
        lp.cellY = cellY;
        // Only a permanent move writes the cell back into the ItemInfo tag, so a temporary
        // rearrangement leaves the stored position alone.
        if (permanent && child.getTag() instanceof ItemInfo) {
            ((ItemInfo) child.getTag()).cellX = cellX;
            ((ItemInfo) child.getTag()).cellY = cellY;
        }
        requestLayout();
        return true;
    }

    public boolean animateChildTo(View child, int cellX, int cellY, int duration, int delay,
                               boolean permanent, boolean adjustOccupied) {
        return animateChildToPosition(child, cellX, cellY, duration, delay, permanent, adjustOccupied);
    }

    public View getChildAtCell(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The first locked child whose span covers the cell wins, so a detached, dragged view
            // is never returned.
            if (lp.isLockedToGrid && x >= lp.cellX && x < lp.cellX + lp.spanX
                    && y >= lp.cellY && y < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    public View getViewAtCell(int x, int y) {
        return getChildAtCell(x, y);
    }

    public View getViewAt(int x, int y) {
        return getChildAtCell(x, y);
    }

    public View getViewAtIndex(int index) {
        // Row-major: with countX 4, index 6 maps to cell (2,1).
        int[] cell = indexToCell(index);
        return getChildAtCell(cell[0], cell[1]);
    }

    public int cellToIndex(int x, int y) {
        // Example: with countX 4, (2,1) is index 6.
        return y * countX + x;
    }

    public int cellToIndex(int[] cell) {
        return cellToIndex(cell[0], cell[1]);
    }

    public int[] indexToCell(int index) {
        int[] cell = new int[2];
        indexToCell(index, cell);
        return cell;
    }

    public void indexToCell(int index, int[] out) {
        out[0] = index % countX;
        out[1] = index / countX;
    }

    public boolean isFull() {
        // The grid is full when no single free cell remains among the children locked to the grid.
        return !findVacantCell(new int[2], 1, 1);
    }

    /** The grid's occupancy; views given (being dragged) don't count. */
    boolean[][] occupancy(View ignore) {
        // Indexed [x][y], the transpose of the row-major arrays used for saving.
        boolean[][] occupied = new boolean[countX][countY];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with foreign LayoutParams are skipped rather than cast.
            if (child == ignore || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isLockedToGrid) {
                continue;
            }
            // Spans are clipped to the grid and negative cells are skipped, so a child out of
            // range cannot index past the array.
            for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < countX; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < countY; y++) {
                    if (x >= 0 && y >= 0) {
                        occupied[x][y] = true;
                    }
                }
            }
        }
        return occupied;
    }

    static boolean findVacant(boolean[][] occupied, int countX, int countY, int[] out, int spanX, int spanY) {
        // Scans rows top to bottom, then columns left to right, so the first fit is the top-most,
        // then left-most, area. On a 4x4 grid with only (0,0) taken, a 2x1 search returns (1,0). A
        // span larger than the grid never enters the loop and yields false.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                boolean free = true;
                // free also ends the loops, so checking stops at the first occupied cell.
                for (int i = x; i < x + spanX && free; i++) {
                    for (int j = y; j < y + spanY && free; j++) {
                        free = !occupied[i][j];
                    }
                }
                if (free) {
                    // out is written only on success; on failure it keeps whatever the caller
                    // passed in.
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean findVacantCell(int[] out, int spanX, int spanY) {
        return findVacant(occupancy(null), countX, countY, out, spanX, spanY);
    }

    public boolean findCellForSpan(int[] out, int spanX, int spanY) {
        return findVacantCell(out, spanX, spanY);
    }

    public boolean findEmptyCell(int[] out, int spanX, int spanY) {
        return findVacantCell(out, spanX, spanY);
    }

    /** The occupancy of the grid, with view left out; occupied, when given, is filled row by row. */
    public CellInfo getOccupiedCells(boolean[] occupied, View view) {
        CellInfo info = new CellInfo();
        info.occupied = occupancy(view);
        info.countX = countX;
        info.countY = countY;
        // The screen is this layout's position among its parent's children.
        info.screen = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
        int[] cell = new int[2];
        // isEmpty here is true when at least one free 1x1 cell exists.
        info.isEmpty = !findVacant(info.occupied, countX, countY, cell, 1, 1) ? false : true;
        if (occupied != null) {
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    // Written row-major, transposing the [x][y] grid; a shorter array is filled
                    // only as far as it reaches.
                    if (y * countX + x < occupied.length) {
                        occupied[y * countX + x] = info.occupied[x][y];
                    }
                }
            }
        }
        return info;
    }

    /** The grid's occupancy row by row, to be saved with the activity's state. */
    public boolean[] getOccupiedCells() {
        // Sized exactly countX * countY, so every cell gets written.
        boolean[] cells = new boolean[countX * countY];
        getOccupiedCells(cells, null);
        return cells;
    }

    /** The cell nearest to pixel (x, y) where spanX by spanY fits in the given occupancy. */
    public int[] findCell(int x, int y, int spanX, int spanY, CellInfo occupied, int[] result) {
        // A given result array is filled and returned; null asks for a new one.
        int[] best = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        int[] px = new int[2];
        for (int cy = 0; cy + spanY <= countY; cy++) {
            for (int cx = 0; cx + spanX <= countX; cx++) {
                boolean free = true;
                // With no occupancy (a null CellInfo or a null grid), every placement counts as
                // free. The loops use this layout's countX and countY, so a given grid must be at
                // least that large.
                for (int i = cx; i < cx + spanX && free && occupied != null && occupied.occupied != null; i++) {
                    for (int j = cy; j < cy + spanY && free; j++) {
                        free = !occupied.occupied[i][j];
                    }
                }
                if (!free) {
                    continue;
                }
                cellToPixel(cx, cy, px);
                // The distance is measured from the pixel to the candidate's top-left corner, not
                // to its centre.
                double d = Math.hypot(px[0] - x, px[1] - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best[0] = cx;
                    best[1] = cy;
                }
            }
        }
        // When nothing fits, null is returned and result is left unchanged.
        return bestDistance == Double.MAX_VALUE ? null : best;
    }

    /** Puts a dragged view back on its cell after a failed drop. */
    public void restoreView(View view) {
        // Views carrying other LayoutParams are ignored.
        if (view != null && view.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) view.getLayoutParams()).isLockedToGrid = true;
            view.setVisibility(View.VISIBLE);
            requestLayout();
        }
    }

    /** The pixel rectangle of spanX by spanY cells from (cellX, cellY). */
    public void cellToRect(int cellX, int cellY, int spanX, int spanY, android.graphics.RectF out) {
        int[] px = new int[2];
        cellToPixel(cellX, cellY, px);
        // Example: 100 px cells with 10 px gaps and no padding turn a 2x1 span at (0,0) into
        // (0,0)-(210,100).
        out.set(px[0], px[1], px[0] + spanX * cellWidth + (spanX - 1) * widthGap,
                px[1] + spanY * cellHeight + (spanY - 1) * heightGap);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    /** Top-left pixel of a cell, relative to this layout. */
    public void cellToPixel(int cellX, int cellY, int[] out) {
        // Each cell step is a width plus a gap: with cellWidth 100, widthGap 10 and left padding
        // 8, column 2 starts at 228.
        out[0] = getPaddingLeft() + cellX * (cellWidth + widthGap);
        out[1] = getPaddingTop() + cellY * (cellHeight + heightGap);
    }

    /**
     * The cell under a pixel, kept inside the grid. A third slot in out gets the part of the cell
     * the pixel is in, from left to right: 0 front, 1 middle, 2 back.
     */
    public void pixelToCell(int x, int y, int[] out) {
        // Steps are kept at least 1, so a layout that has not been measured yet does not divide by
        // zero.
        int cw = Math.max(1, cellWidth + widthGap);
        int ch = Math.max(1, cellHeight + heightGap);
        // Clamped, so pixels in the padding or past the last cell map to the nearest edge cell.
        // Integer division truncates toward zero, so small negative offsets also land on 0.
        out[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / cw));
        out[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / ch));
        if (out.length > 2) {
            // Offset within the chosen cell's step. For a clamped pixel it can be negative or past
            // the cell, and the clamp below turns it into 0 or 2.
            int inCell = x - getPaddingLeft() - out[0] * cw;
            // Thirds of the cell width: with cellWidth 90, an offset of 40 gives 40*3/90 = 1, the
            // middle. Pixels in the gap after the cell count as back.
            out[2] = Math.max(0, Math.min(2, inCell * 3 / Math.max(1, cellWidth)));
        }
    }

    /** The free cell of spanX by spanY nearest to pixel (x, y); null if the grid is full. */
    public int[] findNearestArea(int x, int y, int spanX, int spanY, int[] result) {
        // Occupancy is read live with no view left out, so a dragged view must already be unlocked
        // through detachView for its own cells to count as free.
        boolean[][] occupied = occupancy(null);
        int[] best = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        // Ties keep the first candidate found, the top-most then left-most one, because only a
        // strictly smaller distance replaces it.
        for (int cy = 0; cy + spanY <= countY; cy++) {
            for (int cx = 0; cx + spanX <= countX; cx++) {
                boolean free = true;
                for (int i = cx; i < cx + spanX && free; i++) {
                    for (int j = cy; j < cy + spanY && free; j++) {
                        free = !occupied[i][j];
                    }
                }
                if (!free) {
                    continue;
                }
                int[] px = new int[2];
                cellToPixel(cx, cy, px);
                double d = Math.hypot(px[0] - x, px[1] - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best[0] = cx;
                    best[1] = cy;
                }
            }
        }
        return bestDistance == Double.MAX_VALUE ? null : best;
    }

    public int[] findNearestCell(int x, int y, int spanX, int spanY, int[] result) {
        return findNearestArea(x, y, spanX, spanY, result);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive fixed size overrides the parent's spec whatever its mode.
        int width = fixedWidth > 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = fixedHeight > 0 ? fixedHeight : MeasureSpec.getSize(heightMeasureSpec);
        int innerW = width - getPaddingLeft() - getPaddingRight();
        int innerH = height - getPaddingTop() - getPaddingBottom();
        // A zero inner size, as on an early pass before sizing, keeps the previous cell size
        // instead of producing zero or negative cells.
        if (innerW > 0 && countX > 0) {
            // Gaps are taken off before dividing: 440 px inner width, 4 columns and 10 px gaps
            // give (440-30)/4 = 102 px, and the remainder is lost to integer division.
            cellWidth = (innerW - (countX - 1) * widthGap) / countX;
        }
        if (innerH > 0 && countY > 0) {
            cellHeight = (innerH - (countY - 1) * heightGap) / countY;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast holds because checkLayoutParams makes addView convert any other params
            // through generateLayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = lp.spanX * cellWidth + (lp.spanX - 1) * widthGap;
            int h = lp.spanY * cellHeight + (lp.spanY - 1) * heightGap;
            // EXACTLY forces each child to its span's size; negative sizes from a tiny layout
            // become 0.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
        // Reports the full available size, not getDesiredHeight.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] px = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Mirroring goes by span: with countX 4, cellX 0 and spanX 2, the child lands at
            // column 2 in RTL.
            int cellX = invertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? countX - lp.cellX - lp.spanX : lp.cellX;
            cellToPixel(cellX, lp.cellY, px);
            lp.x = px[0];
            lp.y = px[1];
            // Children take their measured size, so a detached child keeps its place while
            // invisible.
            child.layout(px[0], px[1], px[0] + child.getMeasuredWidth(), px[1] + child.getMeasuredHeight());
        }
    }

    /**
     * A touch going down notes the cell under it as this layout's tag (a CellInfo with the view
     * there, or an empty cell), which a long press then reads.
     */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Only the down event is noted, and false is always returned, so touches still reach the
        // children as usual.
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            // The scroll offset is added so the point is in content coordinates, as cellToPixel
            // uses.
            setTag(cellInfoAt((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY()));
        }
        return false;
    }

    private CellInfo cellInfoAt(int x, int y) {
        CellInfo info = new CellInfo();
        int[] cell = new int[2];
        pixelToCell(x, y, cell);
        if (invertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // Mirrors the column back to the logical cell so it matches the children's cellX in
            // RTL.
            cell[0] = countX - 1 - cell[0];
        }
        View child = getChildAtCell(cell[0], cell[1]);
        info.screen = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
        // An invisible child, as during its own drag, is reported as an empty cell.
        if (child != null && child.getVisibility() == View.VISIBLE) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            info.view = child;
            // cellItem is the view itself here, not its tag.
            info.cellItem = child;
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = lp.spanX;
            info.spanY = lp.spanY;
        } else {
            info.cellX = cell[0];
            info.cellY = cell[1];
            info.isEmpty = true;
        }
        return info;
    }

    /**
     * Drawn in insertion order on each onDraw; addDropHandler refuses duplicates.
     */
    private final ArrayList<DropHandler> dropHandlers = new ArrayList<DropHandler>();

    /** Shows a folder icon's drop ring on this layout until the handler is removed. */
    void addDropHandler(DropHandler handler) {
        if (!dropHandlers.contains(handler)) {
            dropHandlers.add(handler);
        }
        // Redraws so that the ring shows at once.
        invalidate();
    }

    void removeDropHandler(DropHandler handler) {
        dropHandlers.remove(handler);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (highlighted) {
            // The highlight is drawn beneath the handlers' rings, and children draw over both
            // because a ViewGroup's onDraw runs before dispatchDraw.
            canvas.drawColor(Color.argb(48, 255, 255, 255));
        }
        for (DropHandler handler : dropHandlers) {
            handler.draw(canvas);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes are not read: inflated children start at (0,0) with a 1x1 span.
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }
}
