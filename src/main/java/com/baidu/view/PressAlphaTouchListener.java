/*
 * Dims a view to 70% opacity while a finger is down and restores full opacity on release or
 * cancel, using zero-length alpha animations. It returns false, so the view's own touch handling
 * still runs.
 */
package com.baidu.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class PressAlphaTouchListener implements View.OnTouchListener
{
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                final AlphaAnimation animationSmaller = new AlphaAnimation(1.0f, 0.7f);
                animationSmaller.setDuration(0);
                // Fill-after keeps the dimmed alpha once the instant animation ends; the release
                // animation has no fill, so the view shows normally when it finishes.
                animationSmaller.setFillAfter(true);
                v.startAnimation(animationSmaller);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final AlphaAnimation animationBigger = new AlphaAnimation(0.7f, 1.0f);
                animationBigger.setDuration(0);
                v.startAnimation(animationBigger);
                break;
        }
        return false;
    }
}
