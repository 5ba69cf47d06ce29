/*
 * A horizontal row of page markers that shows at most a configurable number at once, sliding the
 * visible window so the active page stays near its centre. The markers list holds every marker in
 * page order while only those inside visibleRange are attached as children. Adding, removing and
 * setActiveMarker each change state and then call refreshMarkers, which recomputes the window,
 * detaches and attaches children, and sets each marker active or inactive. currentIndex is reused
 * so list changes keep the same page highlighted.
 */
package com.baidu.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.v;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.util.LayoutTransitionHelper;
import com.duapps.dulauncher.StyleableAttrs;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout
{
    /**
     * Index last passed to setActiveMarker; add and remove refresh with it so the highlight
     * survives list changes.
     */
    private int currentIndex;
    /**
     * Half-open window [start, end) of marker indices attached at the last refresh.
     */
    private int[] visibleRange = new int[2];
    private ArrayList<PageIndicatorMarker> markers = new ArrayList<PageIndicatorMarker>();
    private int maxVisibleMarkers;
    private LayoutInflater inflater;

    public PageIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.pageIndicator, defStyle, 0);
        // First attribute of the styleable array; 15 markers when it is unset.
        maxVisibleMarkers = typedArray.getInteger(0, 15);

        visibleRange[0] = visibleRange[1] = 0;

        inflater = LayoutInflater.from(context);

        typedArray.recycle();

        // getLayoutTransition must be non-null here or this call throws; 175 ms matches the
        // markers' own fade time.
        LayoutTransition transition = getLayoutTransition();
        transition.setDuration(175);
    }

    public PageIndicator(Context context)
    {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void refreshMarkers(int setActive, boolean overrideAnimation)
    {
        // A negative index is not rejected: a stack trace is printed and the window simply starts
        // at 0.
        if (setActive < 0)
        {
            (new Throwable()).printStackTrace();
        }

        // Window of at most maxVisibleMarkers markers, centred on the active one where possible
        int n = Math.min(markers.size(), maxVisibleMarkers);
        // Example: 20 markers, max 15, active 18 gives n = 15, start = max(0, 18 - 7) = 11, end =
        // min(20, 26) = 20, then start = 20 - 15 = 5, so markers 5 to 19 show. With 4 markers and
        // active 2: start 0, end 4.
        int start = Math.max(0, setActive - n / 2);
        int end = Math.min(markers.size(), start + maxVisibleMarkers);
        start = end - Math.min(markers.size(), n);

        // Passed to the markers so they snap to their new look instead of animating when the
        // window has moved.
        boolean changedRange = start != visibleRange[0] || end != visibleRange[1];

        int oldCount;

        oldCount = markers.size();


        // When overrideAnimation is false, all four layout transition types are switched off while
        // children change and switched back on afterwards.
        if (!overrideAnimation)
        {
            LayoutTransition transition = getLayoutTransition();
            LayoutTransitionHelper.disableTransitionType(transition, 2);
            LayoutTransitionHelper.disableTransitionType(transition, 3);
            LayoutTransitionHelper.disableTransitionType(transition, 0);
            LayoutTransitionHelper.disableTransitionType(transition, 1);
        }

        // Walk backwards so removals do not shift indices still to visit; a child no longer in the
        // list gets j = -1 and is removed too.
        for (int i = getChildCount() - 1; i >= 0; --i)
        {
            PageIndicatorMarker v = (PageIndicatorMarker) getChildAt(i);
            int j = markers.indexOf(v);
            if (j < start || j >= end)
            {
                removeView(v);
            }
        }

        for (int i = 0; i < markers.size(); ++i)
        {
            PageIndicatorMarker v = markers.get(i);
            if (start <= i && i < end)
            {
                if (indexOfChild(v) < 0)
                {
                    // Position i - start keeps children in page order, since visible markers
                    // before i are already attached.
                    addView(v, i - start);
                }

                if (i == setActive)
                {
                    v.setActive(changedRange);
                }
                else
                {
                    v.setInactive(changedRange);
                }
            }
            else
            {
                // Markers outside the window are reset without animation so they reappear already
                // inactive when scrolled back in.
                v.setInactive(true);
            }
        }

        if (!overrideAnimation)
        {
            LayoutTransition transition = getLayoutTransition();
            LayoutTransitionHelper.enableTransitionType(transition, 2);
            LayoutTransitionHelper.enableTransitionType(transition, 3);
            LayoutTransitionHelper.enableTransitionType(transition, 0);
            LayoutTransitionHelper.enableTransitionType(transition, 1);
        }

        visibleRange[0] = start;
        visibleRange[1] = end;
    }

    public final void addMarker(int index, MarkerSpec markerSpecs, boolean overrideAnimation)
    {
        // Clamp the insert position to 0..size; addMarkers passes Integer.MAX_VALUE to append.
        int configurationIndex = Math.max(0, Math.min(index, markers.size()));

        // Inflated with this as parent for layout params but not attached; refreshMarkers attaches
        // it only if it lies in the window.
        PageIndicatorMarker sdv = (PageIndicatorMarker) inflater.inflate(2130968748, this, false);

        // Only markers flagged fixedSize get explicit layout params; others keep those from
        // inflation.
        if (markerSpecs.fixedSize)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) v.f(2131493370),
                    (int) v.f(2131493371));

            sdv.setLayoutParams(params);
        }

        sdv.setMarkerDrawables(markerSpecs.activeDrawable, markerSpecs.inactiveDrawable);
        markers.add(configurationIndex, sdv);
        refreshMarkers(currentIndex, overrideAnimation);
    }

    public final void addMarkers(ArrayList<MarkerSpec> markerSpecs, boolean overrideAnimation)
    {
        for (int i = 0; i < markerSpecs.size(); ++i)
        {
            addMarker(Integer.MAX_VALUE, markerSpecs.get(i), overrideAnimation);
        }
    }

    public final void updateMarker(int index, MarkerSpec markerSpecs)
    {
        // Changes only the drawables, so no refresh is needed; an index out of range throws from
        // ArrayList.get.
        PageIndicatorMarker sdv = (PageIndicatorMarker) markers.get(index);
        sdv.setMarkerDrawables(markerSpecs.activeDrawable, markerSpecs.inactiveDrawable);
    }

    public final void removeMarker(int index, boolean overrideAnimation)
    {
        if (markers.size() > 0)
        {
            // Clamp to the last valid index, so Integer.MAX_VALUE removes the final marker; an
            // empty list is left untouched.
            int j = Math.max(0, Math.min(markers.size() - 1, index));
            markers.remove(j);
            refreshMarkers(currentIndex, overrideAnimation);
        }
    }

    public final void removeAllMarkers(boolean overrideAnimation)
    {
        // Removes from the end one at a time, refreshing after each removal.
        while (markers.size() > 0)
        {
            removeMarker(Integer.MAX_VALUE, overrideAnimation);
        }
    }

    public void setActiveMarker(int index)
    {
        // Refresh with layout transitions disabled; markers still fade unless the window moved.
        currentIndex = index;
        refreshMarkers(index, false);
    }

}
