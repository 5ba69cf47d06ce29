/*
 * Supplies the pager's pages from a fixed list of fragments, returning null past the end and a
 * count of 0 for a null or empty list.
 */
package com.baidu.launcher.i18n.appstore;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 应用中心页面自己重载的ViewPager适配器
 *
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	
	public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);

		this.fragments = fragments;
	}
	
	/**
	 * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged and
	 * rebuild it.
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null && position < fragments.size()
				? fragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragments == null || fragments.size() <= 0 ? 0 : fragments.size();
	}
}
