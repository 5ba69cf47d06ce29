package com.duapps.dulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A drop target of the bar at the top while an icon is dragged (app info, hide): it lights in
 * its hover colour while the icon is over it.
 */
public class BaseDropTarget extends TextView implements DropTarget {
    protected Launcher launcher;
    protected SearchDropTargetBar dropTargetBar;
    protected int hoverColor;
    protected int hoverDuration = 200;
    protected boolean dropAccepted;

    public BaseDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = Launcher.getInstance();
    }

    public void setup(Launcher launcher, SearchDropTargetBar bar) {
        this.launcher = launcher;
        this.dropTargetBar = bar;
    }
}
