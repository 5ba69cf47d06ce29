/*
 * Supplies five gallery pages and fills them with native ads from a single list request. The
 * constructor asks for five ads. Until onAdLoaded runs, instantiateItem only inflates pages with a
 * spinning loading icon. When the list arrives it is shuffled, and bindAllPages gives every
 * existing page either an ad or a delayed self-loading placeholder. Pages created later are bound
 * in instantiateItem. Once a page's tag is true, both bind methods skip it, and release stops the
 * loader and the spinners.
 */
package com.baidu.launcher.i18n.folder.adsgallery;

import android.animation.ObjectAnimator;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.mobula.AdContainer;
import com.baidu.launcher.i18n.mobula.NativeAdListLoader;
import com.baidu.view.ViewUtil;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdData;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.list.AdListArrivalListener;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告滑窗适配器
 *
 */
public final class AdsPagerAdapter extends PagerAdapter implements DuAdDataCallBack, AdListArrivalListener {
	/**
	 * Ad list ids picked by category: the category modulo the list size selects one. For example,
	 * category 11 with nine entries uses index 2.
	 */
	private static final List<String> pidList = new ArrayList<String>();

	static {
		pidList.add("10429");
		pidList.add("10438");
		pidList.add("10428");
		pidList.add("10436");
		pidList.add("10437");
		pidList.add("10439");
		pidList.add("10431");
		pidList.add("10430");
		pidList.add("10427");
	}

	private int pageCount = 0;

	List<View> pageViews;

	private List<NativeAd> nativeAds;

	private LayoutInflater inflater;

	private boolean adsLoaded;

	private NativeAdListLoader loader;

	/**
	 * The page count is fixed at five, matching the five ads requested below.
	 */
	public AdsPagerAdapter(int size, int group) {
		this.pageCount = 5;

		inflater = LayoutInflater.from(LauncherApplication.getAppContext());
		pageViews = new ArrayList<View>(5);

		adsLoaded = false;
		loader = new NativeAdListLoader(this);
		// Category -1 bypasses the modulo lookup and always uses the same id.
		if (group == -1) {
			loader.loadAdList("10427", 5);
		} else {
			loader.loadAdList(pidList.get(group % pidList.size()), 5);
		}
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page;
		// A position not yet in pageViews gets a freshly inflated page appended to the list.
		// PageChangeListener and bindAllPages look pages up by list index as their position.
		if (position >= pageViews.size()) {
			page = inflater.inflate(R.layout.ad_gallery_page, container, false);

			View rotate = page.findViewById(R.id.rotate_icon);
			// The loading icon turns a full circle every second, repeating until release ends it.
			// The animator is stored in the icon's tag so release can find it.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rotate, "rotation", 0, 360);
			objectAnimator.setDuration(1000);
			objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
			objectAnimator.start();
			rotate.setTag(objectAnimator);

			container.addView(page);
			pageViews.add(page);
		} else {
			// The cached view is detached from any parent first, because adding a view that still
			// has a parent throws.
			page = pageViews.get(position);
			ViewUtil.removeFromParent(page);
			container.addView(page);
		}

		// Nothing is bound before the list arrives. bindAllPages covers pages that exist by then.
		// If the first list is empty, nativeAds stays null and pages keep their loading state.
		if (nativeAds == null || !adsLoaded) {
			// ad not loaded, just skip data binding
		} else if (position >= nativeAds.size()) {
			// Placeholder numbers count from the end of the ads. With 3 ads, position 4 becomes
			// placeholder 1, which waits 2 seconds.
			bindPlaceholder(page, position - nativeAds.size());
		} else {
			bindNativeAd(page, nativeAds.get(position));
		}
		return page;
	}

	/**
	 * Page i gets ad i when there is one; otherwise it becomes placeholder number i. With 2 ads
	 * and 3 pages, page 2 waits (2 % 3) × 2000 = 4000 ms.
	 */
	private void bindAllPages() {
		for (int i = 0; i < pageViews.size(); i++) {
			ViewGroup page = (ViewGroup) pageViews.get(i);
			if (this.nativeAds != null && i < nativeAds.size()) {
				bindNativeAd(page, nativeAds.get(i));

			} else {
				bindPlaceholder(page, i);
			}
		}
	}

	private static void bindNativeAd(View page, NativeAd ad) {
		// A true tag, set here or by ShowAdTask, marks a bound page. Such pages keep their content
		// even when a later list arrives.
		boolean bonded = page.getTag() != null && (Boolean) page.getTag();
		AdContainer adContainer;
		View placeholder;
		if (!bonded) {
			adContainer = (AdContainer) page.findViewById(R.id.ad_image);
			placeholder = page.findViewById(R.id.loading_container);
			adContainer.bindNativeAd(ad, "1012");
			placeholder.setVisibility(View.GONE);
			page.setTag(true);
		}
	}

	/**
	 * Rather than a list ad, the page's container is asked to show an ad on its own after
	 * (position % 3) × 2 seconds, which is 0, 2 or 4 seconds. This happens only if the loading
	 * view is still visible, and AdHideCallback hides that view once the ad shows.
	 */
	private void bindPlaceholder(View page, int position) {
		boolean bonded = page.getTag() != null && (Boolean) page.getTag();
		AdContainer adContainer;
		View placeholder;
		if (!bonded) {
			adContainer = (AdContainer) page.findViewById(R.id.ad_image);
			placeholder = page.findViewById(R.id.loading_container);
			if (placeholder.getVisibility() == View.VISIBLE) {
				adContainer.setOnShowAdViewCallback(new AdHideCallback(this, placeholder));

				Launcher launcher = Launcher.getInstance();
				// Without a Launcher instance there is no handler to post to, and the page keeps
				// its loading view.
				if (launcher != null) {
					launcher.getMainHandler().postDelayed(new ShowAdTask(this, adContainer, page),
							(position % 3) * 2000);
				}
			}
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view. It stays in pageViews for reuse by instantiateItem and for
		// release.
		container.removeView((View) object);

	}

	@Override
	public final void onAdLoaded(List<NativeAd> ads) {
		// Set before the empty check, so an empty list still counts as loaded and later pages skip
		// binding.
		adsLoaded = true;
		if (ads == null || ads.isEmpty()) {
			return;
		} else if (nativeAds != null) {
			// A later list replaces the previous ads in the same list object. Pages already bound
			// keep their ad because their tag is set.
			nativeAds.clear();
		} else {
			nativeAds = new ArrayList<NativeAd>(ads.size());
		}

		nativeAds.addAll(ads);

		for (int i = 0; i < nativeAds.size(); i++) {
			// Each ad reports its events to this adapter.
			nativeAds.get(i).setMobulaAdListener(this);
		}

		// 广告顺序打乱
		Collections.shuffle(nativeAds);
		// Binding follows the shuffle, so page i receives whichever ad landed at index i.
		bindAllPages();
	}

	@Override
	public final void onAdLoaded(DuAdData data) {
	}

	@Override
	public final void onAdError(AdError error) {
	}

	@Override
	public final void onAdClick() {
	}

	/**
	 * Called from the activity's onDestroy. It releases the loader first, then ends every spinner
	 * animator that is still running.
	 */
	public final void release() {
		if (loader != null) {
			loader.release();
		}

		if (pageViews == null || pageViews.isEmpty()) {
			return;
		}

		// The animators repeat forever, so ending them here keeps them from running after the
		// activity is gone.
		for (int i = 0; i < pageViews.size(); i++) {
			View rotate = pageViews.get(i).findViewById(R.id.rotate_icon);
			Object animator = rotate.getTag();
			if (animator != null && animator instanceof ObjectAnimator
					&& ((ObjectAnimator) animator).isRunning()) {
				((ObjectAnimator) animator).end();
			}
		}
	}
}
