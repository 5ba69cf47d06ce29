/*
 * ViewPager that takes a gesture away from its children once the finger has traveled, mostly
 * horizontally, more than an eighth of the screen width. It also swallows exceptions thrown by the
 * base touch handling.
 */
package com.baidu.launcher.i18n.folder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.util.DipUtils;

public class BdIntegrateFolderViewPager extends ViewPager {
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    public BdIntegrateFolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdIntegrateFolderViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals add up the absolute step between successive events, so back-and-forth
                // movement still accumulates; each new press resets them.
                totalDy = totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float touchX = ev.getX();
                float touchY = ev.getY();
                totalDx += Math.abs(touchX - lastX);
                totalDy += Math.abs(touchY - lastY);
                lastX = touchX;
                lastY = touchY;

                // If getScreenWidth returns 1080, the gesture is taken once horizontal travel
                // passes 135 and exceeds vertical travel.
                if (totalDx > DipUtils.getScreenWidth() / 8 && totalDx > totalDy) {
                    handled = true;
                }
                break;
            default:
                break;
        }

        // Falls back to the pager's own interception, so its normal drag detection still applies.
        if (!handled) {
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            handled = super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            handled = true;
        }
        return handled;
    }

}
