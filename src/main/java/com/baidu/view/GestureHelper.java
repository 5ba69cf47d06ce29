/*
 * Wraps a GestureDetector and forwards only long presses to a caller-supplied LongPressListener;
 * every other gesture callback returns false or does nothing. Callers pass each MotionEvent
 * together with the listener to handleTouch, which records the listener before the detector runs
 * so onLongPress reaches the latest caller.
 */
package com.baidu.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureHelper implements GestureDetector.OnGestureListener
{
    private GestureDetector detector;
    private LongPressListener listener;

    public GestureHelper(Context context)
    {
        detector = new GestureDetector(context, this);
        // Long-press detection must be on, or onLongPress below is never called.
        detector.setIsLongpressEnabled(true);
    }

    public final boolean handleTouch(MotionEvent motionEvent, LongPressListener longPressListener)
    {
        // Stored before dispatch because the detector reports the long press after a hold, reading
        // this field at that time.
        this.listener = longPressListener;
        return detector.onTouchEvent(motionEvent);
    }

    public final boolean onDown(MotionEvent motionEvent)
    {
        return false;
    }

    public final void onShowPress(MotionEvent motionEvent)
    {
    }

    public final boolean onSingleTapUp(MotionEvent motionEvent)
    {
        return false;
    }

    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
    {
        return false;
    }

    public final void onLongPress(MotionEvent motionEvent)
    {
        if (listener != null)
        {
            listener.onLongPress(motionEvent);
        }
    }

    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
    {
        return false;
    }
}
