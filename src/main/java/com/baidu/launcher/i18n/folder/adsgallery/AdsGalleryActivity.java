/*
 * Shows a swipeable gallery of five ad pages for the category named in the launching intent, with
 * a marker indicator and a title. onCreate parses the category into a number, builds the adapter
 * that starts the ad request, and connects the pager to the indicator through PageChangeListener,
 * which fills viewedPages and currentPage as pages are selected. onDestroy stops the adapter's
 * loader and animations and reports how many distinct pages were selected.
 */
package com.baidu.launcher.i18n.folder.adsgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.util.ColorUtil;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.ToastHelper;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.view.MarkerSpec;
import com.baidu.view.PageIndicator;
import com.duapps.dulauncher.DefaultLayoutHelper;
import com.duapps.dulauncher.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告滑窗详情页
 *
 */
public class AdsGalleryActivity extends Activity {

	ViewPager pager;

	PageIndicator indicator;

	/**
	 * Page selected before the latest one. PageChangeListener compares it with the new position to
	 * tell forward from backward, then overwrites it. It starts at 0, the first page.
	 */
	int currentPage;

	/**
	 * Numeric form of category. A value of -1 hides the title, makes the adapter use a fixed ad
	 * list id and switches the reported event ids.
	 */
	int categoryId;

	String category;

	AdsPagerAdapter adapter;

	/**
	 * 页面统计
	 */
	Set<Integer> viewedPages = new HashSet<Integer>(5);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without a non-empty category extra there is nothing to show, so the activity closes
		// before any layout or adapter exists.
		if (intent == null || TextUtils.isEmpty(intent.getStringExtra("category"))) {
			finish();
			return;
		}

		category = intent.getStringExtra("category");

		try {
			// Integer.valueOf throws on non-numeric text. The catch maps that to 0, so "12" gives
			// 12 and "abc" gives 0 instead of a crash.
			categoryId = Integer.valueOf(category);
		} catch (Exception e) {
			categoryId = 0;
		}

		setContentView(R.layout.activity_ads_gallery);
		ViewGroup decorView = (ViewGroup) findViewById(R.id.main);

		pager = (ViewPager) findViewById(R.id.pager);
		TextView title = (TextView) findViewById(R.id.title);
		indicator = (PageIndicator) findViewById(R.id.indicator);

		if (categoryId != -1) {
			title.setText("- " + DefaultLayoutHelper.getGroupTitle(categoryId));
		} else {
			title.setVisibility(View.GONE);
		}

		com.b.a.c.ZoomOutPageTransformer transformer = new com.b.a.c.ZoomOutPageTransformer();

		// The adapter always reports five pages and sends its ad request immediately, using
		// categoryId to pick the list id.
		adapter = new AdsPagerAdapter(5, categoryId);
		pager.setAdapter(adapter);
		// Keeps up to two pages on each side of the current one instantiated, so neighbours exist
		// before they are swiped in.
		pager.setOffscreenPageLimit(2);

		int pageMargin = ColorUtil.getDimensionPixelSize(R.dimen.ad_gallery_page_margin);
		pager.setPageMargin(pageMargin);
		pager.setPageTransformer(true, transformer);

		((View) pager.getParent()).setOnTouchListener(new ActivityTouchListener(this));

		for (int index = 0; index < adapter.getCount(); index++) {
			// One inactive marker per page. The first marker is activated below to match the
			// pager's starting page.
			indicator.addMarker(index, new MarkerSpec(false), false);
		}

		indicator.setActiveMarker(0);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		// On medium or low density screens, each child's top margin is cut to 30% and the loading
		// area height to 70%. The compound *= truncates to int, so a 45px margin becomes 13 (13.5
		// truncated).
		if (DipUtils.isMediumDensity() || DipUtils.isLowDensity()) {
			for (int index = 0; index < decorView.getChildCount(); index++) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) decorView.getChildAt(index)
						.getLayoutParams();
				layoutParams.topMargin *= 0.3;
				decorView.getChildAt(index).setLayoutParams(layoutParams);
			}
			for (int index = 0; index < pager.getChildCount(); index++) {
				View child = pager.getChildAt(index);
				View adImage = child.findViewById(R.id.loading_container);
				if (adImage != null) {
					ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
					layoutParams.height *= 0.7;
					adImage.setLayoutParams(layoutParams);
				}
			}
		}

		// Only a toast is shown. Setup is already complete, and the activity stays open without a
		// network.
		if (!ClipboardUtil.isNetworkConnected(getApplicationContext())) {
			ToastHelper.showLongToast(R.string.no_net_tip);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter is null when onCreate returned early for a missing category, so release is
		// skipped then.
		if (adapter != null) {
			adapter.release();
		}
		// The reported count is the number of distinct positions passed to onPageSelected. The
		// first page counts only if it was selected again later.
		String eventId = categoryId == -1 ? "040007" : "210016";
		PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
		scheduler.sendEvent(eventId, category, String.valueOf(viewedPages.size()));
	}

}
