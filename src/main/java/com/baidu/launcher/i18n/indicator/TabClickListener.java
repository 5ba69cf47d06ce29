/*
 * Finds the index of the tapped tab by scanning the layout's tab strip, then switches the layout's
 * ViewPager to that page; a view not in the strip changes nothing.
 */
package com.baidu.launcher.i18n.indicator;

import android.view.View;

/**
 * Click listener that selects the page of the clicked tab.
 * 
 */
final class TabClickListener implements View.OnClickListener {
	
	private SlidingTabLayout layout;
    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (v == layout.tabStrip.getChildAt(i)) {
            	layout.viewPager.setCurrentItem(i);
                break;
            }
        }
    } 
}
