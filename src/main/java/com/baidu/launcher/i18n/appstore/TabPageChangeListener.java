/*
 * Keeps the tab header in step with the ViewPager. On each selection it colors the selected title
 * red and the others dark gray, slides the indicator strip, and shows the menu button only on tab
 * 1. It then re-reports impressions for the list page on tabs 0 and 1, or sends event 220001 for
 * tab 2. currentTab on the activity holds the last selected position and is read to build the next
 * animation.
 */
package com.baidu.launcher.i18n.appstore;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.R;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	private AppStoreFragmentActivity activity;

	public TabPageChangeListener(AppStoreFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// 计算并移动Tab下方的指示条
		int unselectedColor = activity.resources.getColor(R.color.color_dark_gray);
		int selectedColor = activity.resources.getColor(R.color.color_red);
		// Positions beyond 2 leave the title colors unchanged.
		switch (position) {
		case 0:
			activity.tabOne.setTextColor(selectedColor);
			activity.tabTwo.setTextColor(unselectedColor);
			activity.tabThree.setTextColor(unselectedColor);
			break;
		case 1:
			activity.tabOne.setTextColor(unselectedColor);
			activity.tabTwo.setTextColor(selectedColor);
			activity.tabThree.setTextColor(unselectedColor);
			break;
		case 2:
			activity.tabOne.setTextColor(unselectedColor);
			activity.tabTwo.setTextColor(unselectedColor);
			activity.tabThree.setTextColor(selectedColor);
			break;
		default:
			break;
		}

		// Slides from the old tab's offset to the new one; e.g. with tabWidth 240, moving from tab
		// 0 to tab 2 goes from 0 to 480. currentTab must be updated only after this line, since
		// the start point uses its old value.
		Animation animation = new TranslateAnimation(activity.currentTab
				* activity.tabWidth, position * activity.tabWidth, 0.0f, 0.0f);
		activity.currentTab = position;
		// Fill-after keeps the strip at its end position once the 300 ms animation finishes.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.tabStripBackground.startAnimation(animation);

		if (activity.currentTab == 1) {
			activity.menuButton.setVisibility(View.VISIBLE);
		} else {
			activity.menuButton.setVisibility(View.GONE);
		}

		// Tabs 0 and 1 hold the two list fragments, whose reload re-reports what they currently
		// show.
		if (activity.currentTab == 0) {
			if (activity.firstFragment != null) {
				activity.firstFragment.reload();
			}
		} else if (activity.currentTab == 1) {
			if (activity.secondFragment != null) {
				activity.secondFragment.reload();
			}
		} else if (activity.currentTab == 2) {
			PvAlarmScheduler.getInstance().sendEvent("220001", new String[0]);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
