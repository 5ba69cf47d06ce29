/*
 * Keeps one cell position and a shown flag, and while shown, draw paints a translucent disc
 * filling that cell of its layout.
 */
package com.duapps.dulauncher;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The ring that a folder icon's cell shows while an item is held over the icon (it would go into
 * the folder). The cell's layout draws it between start() and cancel().
 */
final class DropHandler {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int cellX;
    private int cellY;
    private CellLayout cellLayout;
    private boolean shown;

    DropHandler(Launcher launcher, FolderIcon icon) {
        // Alpha 96 of 255 makes the white disc about 38 % opaque.
        paint.setColor(Color.argb(96, 255, 255, 255));
    }

    void setCell(int x, int y) {
        cellX = x;
        cellY = y;
    }

    void setCellLayout(CellLayout layout) {
        cellLayout = layout;
    }

    void start() {
        shown = true;
    }

    void cancel() {
        shown = false;
        if (cellLayout != null) {
            // Besides hiding the ring, cancel asks the layout to drop this handler.
            cellLayout.removeDropHandler(this);
        }
    }

    void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        // cellLayout is used here without a null check, so setCellLayout must be called before
        // start.
        cellLayout.cellToRect(cellX, cellY, 1, 1, rect);
        // The disc is inscribed in the cell: a 100 x 120 cell gives radius 50 at its centre.
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, paint);
    }
}
