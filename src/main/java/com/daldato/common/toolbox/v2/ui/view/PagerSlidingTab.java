/*
 * Horizontal tab strip for a ViewPager. setViewPager builds one TextView per page from the adapter
 * titles, attaches a page change listener, and marks the current page's tab selected. onDraw
 * paints an indicator bar under the current tab, slid toward the next tab by positionOffset, and
 * vertical dividers between tabs. The static methods expose the position state and scrollToTab to
 * helper classes such as the page change and tab item listeners. The strip ignores touches itself.
 */
package com.daldato.common.toolbox.v2.ui.view;

import com.duapps.dulauncher.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AdCallback;
import unnamed.AppListUtil;

public class PagerSlidingTab extends HorizontalScrollView {

    private LinearLayout.LayoutParams tabLayoutParams;

    private final PageChangeListener pageChangeListener = new PageChangeListener(this, null);
    private LinearLayout tabsContainer;
    private ViewPager viewPager;

    private int tabCount;

    /**
     * Index of the tab under the indicator.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward the next tab, used to slide the indicator.
     */
    private float positionOffset = 0;

    private Paint indicatorPaint;
    private int indicatorColor = 0xff3f86cf;
    /**
     * Overwritten with currentPosition on each draw.
     */
    public int indicatorPosition = 0;
    private Paint dividerPaint;
    private int dividerColor = 0x1a000000;

    private boolean tabsLaidOut = false;
    private boolean expandTabs = false;
    /**
     * Pixels kept left of the selected tab when scrolling, so the previous tab stays partly
     * visible.
     */
    private int scrollOffset = 52;
    private int lineWidth = 1; // divider line width
    /**
     * Last applied scroll, so an unchanged position causes no scrollTo call.
     */
    private int lastScrollX = 0;

    public AdCallback tabSelectListener;

    public static float setPositionOffset(PagerSlidingTab tab, float positionOffset) {
        tab.positionOffset = positionOffset;
        return positionOffset;
    }

    public static int setCurrentPosition(PagerSlidingTab tab, int currentPosition) {
        tab.currentPosition = currentPosition;
        return currentPosition;
    }

    public static ViewPager getViewPager(PagerSlidingTab tab) {
        return tab.viewPager;
    }

    public static void scrollToTab(PagerSlidingTab tab, int tabPosition, int positionOffset) {
        tab.scrollToTab(tabPosition, positionOffset);
    }

    public PagerSlidingTab(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setHorizontalScrollBarEnabled(false);

        // Zero width with weight 1 gives each tab an equal share; onMeasure applies these params.
        tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1.0f);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(tabsContainer);
        setScrollContainer(false);

        setWillNotDraw(false); // trigger onDraw

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(lineWidth);
    }

    /**
     * The adapter must already be set, or this method throws before changing anything. tabCount is
     * set before the tabs are built, because addTab divides the screen width by it.
     */
    public void setViewPager(ViewPager pager, AdCallback callback) {
        this.viewPager = pager;
        this.tabSelectListener = callback;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.setOnPageChangeListener(pageChangeListener);

        this.tabsContainer.removeAllViews();
        this.tabCount = pager.getAdapter().getCount();
        String def = getResources().getString(R.string.toolbox_v2_tab_title_default);
        for (int i = 0; i < tabCount; i++) {
            // getPageTitle must return non-null for toString; an empty title is replaced by the
            // default title string.
            String title = pager.getAdapter().getPageTitle(i).toString();
            if (TextUtils.isEmpty(title)) {
                title = def;
            }
            addTab(i, title);
        }

         // Expects a tab at the pager's current item, which showTabsView sets before calling this.
         tabsContainer.getChildAt(pager.getCurrentItem()).setSelected(true);

        // Reset so the next onMeasure re-evaluates tab widths for the new tab set.
        this.tabsLaidOut = false;
    }

    /**
     * The view's context must be an Activity for the screen width lookup. Each tab gets screen
     * width divided by tabCount, so 1080 px and 3 tabs give 360 px each; 210 is used when tabCount
     * is 0.
     */
    private void addTab(final int position, String title) {
        // get screen width (pix)
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        params.bottomMargin = 7;

        TextView tab = (TextView)View.inflate(getContext(), R.layout.v2_slidetab_text, null);

        tab.setText(AppListUtil.formatText(getContext(), title));
        tab.setWidth(tabCount > 0 ? width / tabCount : 210);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new TabItemClickListener(this,position));
        tabsContainer.addView(tab, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no tabs there is nothing to index, so only the base drawing happens.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        indicatorPaint.setColor(indicatorColor);
        // default: line below current tab
        indicatorPosition = currentPosition;
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            // Example: offset 0.25, current tab spanning 0–360 and next tab 360–720 gives an
            // indicator from 90 to 450.
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        // The bar is inset 20 dp on each side and runs from 7 dp to 4 dp above the bottom, which
        // makes it 3 dp tall.
        canvas.drawRect(lineLeft+dpToPx(getContext(),20), height - dpToPx(getContext(),7), lineRight-dpToPx(getContext(),20),
                height-dpToPx(getContext(),4), indicatorPaint);
        // draw divider
        dividerPaint.setColor(dividerColor);
        // Dividers sit at the right edge of every tab except the last, inset 6 dp at top and
        // bottom.
        for (int i = 0; i < tabCount-1; i++) {
            View currentTab2 = tabsContainer.getChildAt(i);
            canvas.drawLine(currentTab2.getRight(), dpToPx(getContext(),6), currentTab2.getRight(), height - dpToPx(getContext(),6), dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!expandTabs) {
            return;
        }

        // A mode of 0 is UNSPECIFIED, meaning there is no width to share out.
        if (MeasureSpec.getMode(widthMeasureSpec) == 0) {
            return;
        }

        int myWidth = getMeasuredWidth();
        int childWidth = 0;

        for (int i = 0; i < tabCount; i++) {
            childWidth += tabsContainer.getChildAt(i).getMeasuredWidth();
        }


        if (!tabsLaidOut && childWidth > 0 && myWidth > 0) {

            // Only when all tabs fit are they switched to equal weighted widths; tabsLaidOut stops
            // this from repeating on later passes.
            if (childWidth <= myWidth) {
                for (int i = 0; i < tabCount; i++) {
                    tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams);
                }
            }

            tabsLaidOut = true;
        }
    }

    /**
     * Returning false means the strip is never dragged by the user; it moves only through
     * scrollToTab.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // touch events are not handled here
        return false;
    }

    /**
     * Marks exactly the target tab as selected, then scrolls its left edge into view. For example,
     * tab 2 at left 720 with offset 0 scrolls to 720 − 52 = 668.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;

        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            if (i == tabPosition)
                tabsContainer.getChildAt(i).setSelected(true);
            else
                tabsContainer.getChildAt(i).setSelected(false);
        }

        // The first tab with no offset scrolls flush to 0, with no margin.
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset; // keep a margin to the left bound
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 20 dp at density 3 gives 60 px.
     */
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * metrics.density + 0.5f);
    }
}
