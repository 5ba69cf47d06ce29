/*
 * Callback receiving the touch event that a gesture detector recognised as a long press.
 */
package com.baidu.view;

import android.view.MotionEvent;

public interface LongPressListener
{
    public abstract void onLongPress(MotionEvent event);
}
