/*
 * Gives the tab pager one TopicFragment per project tab. Each fragment gets its tab, the entry and
 * the level as arguments.
 */
package com.daldato.common.toolbox.v2.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldato.common.toolbox.v2.ToolTab;

import java.util.List;

/**
 * One TopicFragment page per tab of the project, titled by the tab.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<ToolTab> tabs;
    private final String entry;
    private final int level;

    TabPagerAdapter(FragmentManager manager, List<ToolTab> tabs, String entry, int level) {
        super(manager);
        this.tabs = tabs;
        this.entry = entry;
        this.level = level;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. The data
     * travels in arguments, so a fragment the system recreates still finds its tab.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The tab is parcelled, so the fragment works on its own copy, rebuilt through ToolTab's
        // CREATOR.
        args.putParcelable("tab", tabs.get(position));
        args.putString("entry", entry);
        args.putInt("level", level);
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = tabs.get(position).title;
        // A tab with no title gets an empty page title instead of null.
        return title == null ? "" : title;
    }
}
