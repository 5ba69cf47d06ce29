/*
 * Support ViewPager that also reports taps as clicks. Through FileUtils2's reflection helpers it
 * reads the parent's private mActivePointerId, mInitialMotionX and mTouchSlop and writes
 * mInitialMotionY and mIsBeingDragged, so these field names must exist in the support library in
 * use. During a move it keeps the initial Y at the active pointer's current Y. On release, a
 * horizontal distance from the initial X within touch slop calls performClick.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Reads and writes the support ViewPager's private touch state by reflection.
public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking with 0xff keeps the action code and drops the pointer index; 2 is ACTION_MOVE
        // and 1 is ACTION_UP.
        int action = event.getAction() & 0xff;
        if(action == 2) {
            int activePointerId = (Integer) FileUtils2.getPrivateField(android.support.v4.view.ViewPager.class, this, "mActivePointerId");
            if(activePointerId != -1) {
                FileUtils2.setPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionY",
                        Float.valueOf(android.support.v4.view.MotionEventCompat.getY(event, android.support.v4.view.MotionEventCompat.findPointerIndex(event, activePointerId))));
            }
        } else if(action == 1) {
            int touchSlop = (Integer) FileUtils2.getPrivateField(android.support.v4.view.ViewPager.class, this, "mTouchSlop");
            float initialMotionX = (Float) FileUtils2.getPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionX");
            // With a slop of 16 px, touching down at x 100 and releasing at x 110 gives a distance
            // of 10, which is under 16, so it counts as a tap.
            if(Math.abs(event.getX() - initialMotionX) < touchSlop) {
                this.performClick();
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean clicked = false;
        int action = event.getAction() & 0xff;
        // Without click listeners the event goes straight to the parent's handling.
        if(this.hasOnClickListeners()) {
            int touchSlop = (Integer) FileUtils2.getPrivateField(android.support.v4.view.ViewPager.class, this, "mTouchSlop");
            float initialMotionX = (Float) FileUtils2.getPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionX");
            boolean beyondSlop = Math.abs(event.getX() - initialMotionX) > touchSlop;
            if(action == 2) {
                int activePointerId = (Integer) FileUtils2.getPrivateField(android.support.v4.view.ViewPager.class, this, "mActivePointerId");
                if(activePointerId != -1) {
                    FileUtils2.setPrivateField(android.support.v4.view.ViewPager.class, this, "mInitialMotionY",
                            Float.valueOf(android.support.v4.view.MotionEventCompat.getY(event, android.support.v4.view.MotionEventCompat.findPointerIndex(event, activePointerId))));
                }

                if(beyondSlop) {
                    // Once horizontal movement exceeds slop, the parent is put into its dragging
                    // state.
                    FileUtils2.setPrivateField(android.support.v4.view.ViewPager.class, this, "mIsBeingDragged", Boolean.valueOf(true));
                }
            } else if(action == 1 && !beyondSlop && this.performClick()) {
                clicked = true;
            }
        }

        // The parent always receives the event, and a performed click forces the return value to
        // true.
        boolean handled = super.onTouchEvent(event);
        if(clicked) {
            return true;
        } else {
            return handled;
        }
    }
}
