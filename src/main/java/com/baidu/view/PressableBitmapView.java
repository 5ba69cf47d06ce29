/*
 * A clickable view that draws one of two bitmaps at its top-left corner, switching to the pressed
 * bitmap while a touch is down. Its measured size is the normal bitmap's size regardless of parent
 * constraints, and 0 by 0 when no normal bitmap is given.
 */
package com.baidu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public final class PressableBitmapView extends View
{
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private boolean pressed = false;
    private int bitmapWidth;
    private int bitmapHeight;

    public PressableBitmapView(Context context, Bitmap norImg, Bitmap priImg)
    {
        super(context);
        setClickable(true);

        normalBitmap = norImg;
        pressedBitmap = priImg;
        if (normalBitmap != null)
        {
            bitmapWidth = normalBitmap.getWidth();
            bitmapHeight = normalBitmap.getHeight();
        }
    }

    public final boolean onTouchEvent(MotionEvent motionEvent)
    {

        switch (motionEvent.getAction())
        {
            // Raw action codes: 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; any other
            // action leaves the pressed flag as it was.
            case 0:
                pressed = true;
                invalidate();
                break;
            case 1:
            case 3:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }

        return super.onTouchEvent(motionEvent);
    }

    protected final void onMeasure(int paramInt1, int paramInt2)
    {
        setMeasuredDimension(bitmapWidth, bitmapHeight);
    }

    protected final void onDraw(Canvas paramCanvas)
    {
        // With no pressed bitmap, nothing is drawn during a press instead of the normal bitmap.
        if (pressed)
        {
            if (pressedBitmap != null)
            {
                paramCanvas.drawBitmap(pressedBitmap, 0.0F, 0.0F, null);
            }
        }
        else if (normalBitmap != null)
        {
            paramCanvas.drawBitmap(normalBitmap, 0.0F, 0.0F, null);
        }
    }
}
