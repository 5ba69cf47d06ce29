/*
 * Each tab view gets one of these, with its index fixed at construction; a click sets the strip's
 * ViewPager to that page.
 */
package com.daldato.common.toolbox.v2.ui.view;

import android.view.View;

/**
 * A click on a tab shows its page.
 */
class TabItemClickListener implements View.OnClickListener {
    private final PagerSlidingTab tab;
    private final int position;

    TabItemClickListener(PagerSlidingTab tab, int position) {
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PagerSlidingTab.getViewPager(tab).setCurrentItem(position);
    }
}
