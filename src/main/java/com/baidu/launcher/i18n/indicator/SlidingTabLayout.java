package com.baidu.launcher.i18n.indicator;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.util.DipUtils;
import com.duapps.dulauncher.AppSettings;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * 
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private int titleOffset;

    private int tabViewLayoutRes;
    private int tabViewTextId;

    final SlidingTabStrip tabStrip;

    ViewPager viewPager;

    ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24dp in pixels, for example 48px at density 2.0. scrollToTab subtracts it so that part
        // of the previous tab stays visible.
        titleOffset = (int) (24F * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the {@link TabColorizer} to be used when populating the tabs.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors
     * are treated as a circular array. Providing one color will mean that all
     * tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Removes any custom tab colorizer. Dividers are not drawn, so the given
     * colors are ignored.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} that receives the view
     * pager events forwarded by this layout.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that
     * the pager content (number of tabs and tab titles) does not change after
     * this call has been made.
     */
    public void setViewPager(ViewPager p) {
        // First we'll remove all the views we currently have
        tabStrip.removeAllViews();
        viewPager = p;

        // A null pager only clears the tabs. A non-null pager must already have an adapter,
        // because getAdapter() is dereferenced below.
        if (p != null) {
            viewPager.setOnPageChangeListener(new InternalPageChangeListener(this));

            // Now we'll populate the tab strip with the views
            final PagerAdapter adapter = viewPager.getAdapter();

            final OnClickListener tabClickListener = new TabClickListener(this);

            int dividerWidth = getResources().getDimensionPixelSize(2131493298);
            // With no pages the strip stays empty, but the internal listener is already attached.
            if (adapter.getCount() <= 0) 
            	return;

    		// The screen width, minus the gaps between tabs, is split evenly. For example, 1080px
    		// with 3 tabs and a 12px divider gives (1080 - 24) / 3 = 352px per tab.
    		int screenWidth = DipUtils.getScreenWidth();
    		screenWidth -= (adapter.getCount() - 1) * dividerWidth;
			int perLength = screenWidth / adapter.getCount();
            for (int j = 0; j < adapter.getCount(); j++) {
                View tabView = null;
                TextView tabTitleView = null;

                if (tabViewLayoutRes != 0) {
                    // If there is a custom tab view layout id set, try and inflate it
                    tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutRes, tabStrip, false);
                    tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
                }

                if (tabView == null) {
                	tabView = new TextView(getContext());
                	((TextView)tabView).setGravity(Gravity.CENTER);
                	((TextView)tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                	// setAllCaps exists only from API 14.
                	if(android.os.Build.VERSION.SDK_INT >= 14){
                		((TextView)tabView).setAllCaps(true);
        			}
                	((TextView)tabView).getPaint().setFakeBoldText(true);
                	((TextView)tabView).setTypeface(AppSettings.getInstance().getTypeface());
                	((TextView)tabView).setHeight((int) DipUtils.dpToPxExact(42));
                }

                // A custom layout must supply a TextView, either at tabViewTextId or as its root,
                // because tabTitleView is dereferenced unconditionally below.
                if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                }

                tabTitleView.setWidth(perLength);
                tabTitleView.setText(adapter.getPageTitle(j));
                tabView.setOnClickListener(tabClickListener);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perLength,
						LinearLayout.LayoutParams.MATCH_PARENT);   
				// Each inner side gets half a divider, so neighbours sit dividerWidth apart, which
				// matches the width subtracted above. Outer edges get no margin.
				if (j > 0) {
					params.leftMargin = dividerWidth / 2;
				}
				if (j < adapter.getCount() - 1) {
					params.rightMargin = dividerWidth / 2;
				}

                tabStrip.addView(tabView, params);
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Aligns the strip with the pager's current page when attached.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     * 
     * @param layoutResId Layout id to be inflated
     * @param textViewId id of the {@link TextView} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // This only takes effect for tabs built by a later setViewPager call.
        tabViewLayoutRes = layoutResId;
        tabViewTextId = textViewId;
    }

    /**
     * Scrolls so the tab, shifted by positionOffset pixels, sits titleOffset from the left edge.
     * Out-of-range indexes are ignored, and the first tab at rest scrolls to its own left edge.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }
}
