/*
 * Connects a ViewPager to a SlidingTabLayout. Scroll progress moves the strip's indicator and
 * scrolls the layout, and a selection recolors the tab titles. Each event that is handled is then
 * forwarded to the layout's external pageChangeListener, if one is set. The last scroll state is
 * kept so that onPageSelected can tell an idle jump from a swipe.
 */
package com.baidu.launcher.i18n.indicator;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * Forwards view pager events to the tab strip and to the external listener.
 * 
 */
class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

    final SlidingTabLayout tabLayout;

    private int scrollState;

    InternalPageChangeListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        // Positions outside the strip return early, so getChildAt below never gets a bad index;
        // the external listener is not called for them either.
        if ((position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        tabLayout.tabStrip.setScrollPosition(position, positionOffset);

        int scrollOffset = 0;
        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        if (selectedTitle != null) {
            // The offset is the part of the current tab's width already passed, e.g. offset 0.25
            // on a 200 px tab gives 50 px.
            scrollOffset = (int) (positionOffset * selectedTitle.getWidth());
        }
        
        tabLayout.scrollToTab(position, scrollOffset);

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only an idle selection is snapped here; during a drag or settle, onPageScrolled keeps
        // updating the indicator and scroll frame by frame.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.setScrollPosition(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }
        
        // Only TextView tabs are recolored: the selected one opaque white, the others white with
        // alpha 0x66.
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            View child = tabLayout.tabStrip.getChildAt(i);
            if (child instanceof TextView) {
                if (i == position) {
                    ((TextView) child).setTextColor(0xffffffff);
                } else {
                    ((TextView) child).setTextColor(0x66ffffff);
                }
            }
        }

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }

}
