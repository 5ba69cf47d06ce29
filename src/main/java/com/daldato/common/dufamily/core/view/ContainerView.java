/*
 * LinearLayout that logs every touch event dispatched to it and records that at least one has
 * arrived.
 */
package com.daldato.common.dufamily.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.daldato.common.dufamily.DuLog;

public class ContainerView extends LinearLayout {
    private boolean dispatched = false;

    public final boolean isDispatched() {
        return dispatched;
    }


    public ContainerView(Context context) {
        this(context, null);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DuLog.info("ContainerView", " dispatchTouchEvent");
        // The only assignment, so isDispatched stays true for the life of the view once any event
        // arrives.
        dispatched = true;
        return super.dispatchTouchEvent(ev);
    }
}
