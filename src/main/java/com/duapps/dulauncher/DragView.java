/*
 * A view that draws a bitmap snapshot at its own size and is placed only by translation, which is
 * how the drag controller moves it and the drag layer animates it.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of the dragged item that follows the finger in the drag layer.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private Paint paint;
    private final Rect dragRegion;
    private boolean drawn;

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // The drag region covers the whole bitmap.
        dragRegion = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** A paint to tint the picture (the delete zone turns it red); null for none. */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /** Whether the picture was drawn once (it is on the screen). */
    public boolean isDrawn() {
        return drawn;
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Moves the picture so that its top-left is at (x, y) of the drag layer. */
    public void move(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized to the bitmap whatever the parent offers, so layout never scales the picture.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null paint draws the bitmap unchanged.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Set on the first draw and never cleared.
        drawn = true;
    }
}
