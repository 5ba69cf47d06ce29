/*
 * LinearLayout that keeps ancestors from taking over touches aimed at its registered ad headers.
 */
package com.daldato.common.dufamily.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Lets touches that land on a header view reach that header instead of being intercepted.
 */
public class HeaderLayout extends LinearLayout {
    private Rect hitRect = new Rect();
    private List<AdView> headers = new ArrayList<AdView>();


    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Hit rects are in this layout's coordinates, matching the event's, because headers are
        // direct children; a hit asks ancestors not to intercept, while this layout still returns
        // its normal decision.
        for (View header : headers) {
            header.getHitRect(hitRect);
            if (hitRect.contains((int)ev.getX(), (int)ev.getY())) {
                requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only views added here are checked; children added with plain addView are not.
     */
    public final void addHeader(AdView view) {
        headers.add(view);
        addView(view);
    }
}
