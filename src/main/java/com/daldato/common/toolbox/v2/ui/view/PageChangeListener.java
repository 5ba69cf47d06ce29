/*
 * Sits between the ViewPager and the tab strip. Each scroll step stores the page and offset in the
 * strip, scrolls the strip toward that tab and redraws it. A selection goes to the strip's select
 * listener, and going idle snaps the strip to the current item. Every callback reaches the
 * optional delegate only after the strip is updated.
 */
package com.daldato.common.toolbox.v2.ui.view;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Moves the tab strip's indicator with the pager, tells the strip's listener of a selected page,
 * and hands each change on to the given listener, if any.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final PagerSlidingTab tab;
    private final ViewPager.OnPageChangeListener delegate;

    PageChangeListener(PagerSlidingTab tab, ViewPager.OnPageChangeListener delegate) {
        this.tab = tab;
        this.delegate = delegate;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerSlidingTab.setCurrentPosition(tab, position);
        PagerSlidingTab.setPositionOffset(tab, positionOffset);
        ViewGroup tabs = (ViewGroup) tab.getChildAt(0);
        // The guard skips scrolling when the pager reports a page with no tab. The pixel offset is
        // the fraction times that tab's width, so 0.5 of a 200 px tab gives 100.
        if (position < tabs.getChildCount()) {
            PagerSlidingTab.scrollToTab(tab, position,
                    (int) (positionOffset * tabs.getChildAt(position).getWidth()));
        }
        // Redraws so the indicator follows the stored position and offset.
        tab.invalidate();
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (tab.tabSelectListener != null) {
            tab.tabSelectListener.onCallback(position, null);
        }
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At rest the offset is 0, so the strip lands exactly on the current tab.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PagerSlidingTab.scrollToTab(tab, PagerSlidingTab.getViewPager(tab).getCurrentItem(), 0);
        }
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }
}
