package com.baidu.view;

import com.duapps.dulauncher.R;

/**
 * What one page marker shows: its active and inactive drawables, and whether it has the fixed
 * marker size.
 */
public class MarkerSpec {

    public final boolean fixedSize;
    public int activeDrawable = R.drawable.page_indicator_active;
    public int inactiveDrawable = R.drawable.page_indicator_inactive;

    public MarkerSpec(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }
}
