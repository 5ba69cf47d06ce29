/*
 * Runs on every global layout of the view tree and forces the widget's left and right margins to
 * widget.margin while the widget sits in the given CellLayout.
 */
package com.baidu.dulauncher.innerwidget;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.duapps.dulauncher.CellLayout;

/**
 * After each layout of the page that holds the switches, keeps the widget's side margins at the
 * value it computed for the page's cells.
 */
final class WidgetLayoutAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    private final DeskSwitchWidget widget;
    private final CellLayout parent;

    WidgetLayoutAdjuster(DeskSwitchWidget widget, CellLayout parent) {
        this.widget = widget;
        this.parent = parent;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams lp = widget.getLayoutParams();
        // Skips the widget once it has moved to another parent, or when its params carry no
        // margins.
        if (widget.getParent() == parent && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            // Requesting layout triggers another global layout and so this callback again; this
            // inequality check stops the cycle after one pass.
            if (params.leftMargin != widget.margin || params.rightMargin != widget.margin) {
                params.leftMargin = widget.margin;
                params.rightMargin = widget.margin;
                widget.requestLayout();
            }
        }
    }
}
