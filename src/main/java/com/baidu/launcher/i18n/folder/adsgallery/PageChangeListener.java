package com.baidu.launcher.i18n.folder.adsgallery;

import android.support.v4.app.v;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.R;

/**
 * 滑动事件状态监听
 *
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	private AdsGalleryActivity activity;

	PageChangeListener(AdsGalleryActivity outter) {
		this.activity = outter;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Records the page and moves the indicator. It then logs the direction, "0" for forward and
	 * "1" for back, and whether the placeholder is gone. The page's view comes from the adapter,
	 * since the pager's child order is not the page order, and any failure is logged rather than
	 * thrown. currentPage is updated last, so the comparison uses the previous page.
	 */
	@Override
	public final void onPageSelected(int position) {
		activity.viewedPages.add(position);
		activity.indicator.setActiveMarker(position);
		try {
			if (position < activity.adapter.pageViews.size()) {
				String eventId = activity.categoryId == -1 ? "040006" : "210015";
				View child = activity.adapter.pageViews.get(position);
				boolean filled = child.findViewById(R.id.loading_container).getVisibility() == View.GONE;

				if (activity.currentPage < position) {
					PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
					scheduler.sendEvent(eventId, activity.category, "0", filled ? "1" : "0",
							v.m());
				} else if (activity.currentPage > position) {
					PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
					scheduler.sendEvent(eventId, activity.category, "1", filled ? "1" : "0",
							v.m());
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e.getMessage());
		}
		activity.currentPage = position;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
