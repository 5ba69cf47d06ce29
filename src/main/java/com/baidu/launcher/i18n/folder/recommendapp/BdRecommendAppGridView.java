/*
 * Arranges recommended-app item views in a four-column grid with one fixed row height, optionally
 * followed by a full-width loading row. setAdapter registers an AdapterDataObserver for this grid,
 * and rebuildChildren replaces every child with a fresh view per adapter item. While showLoading
 * is true, onMeasure attaches the detached loading layout as the last child and counts an extra
 * row. onLayout places the item views cell by cell, puts the loading layout below the last item
 * row and starts its spinner, or stops the spinner when loading is off.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.util.ClipboardUtil;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.R;

public class BdRecommendAppGridView extends LinearLayout {
    private static int columns = 4;
    /**
     * Shared by all grids and computed lazily; 0 means not yet computed, so the first
     * getItemHeight or onMeasure call fills it and later calls reuse it.
     */
    private static int itemHeight;

    /**
     * Field initializers run after the super constructor, so getContext() is already valid here;
     * each cell is laid out this much shorter than its row.
     */
    private int gap = ClipboardUtil.dpToPx(getContext(), 5);

    RecommendAppAdapter adapter;

    private LayoutInflater inflater;
    private RelativeLayout loadingLayout;
    private View spinnerView;
    private RotateAnimation spinnerAnim;
    public boolean showLoading = false;

    /**
     * Re-adds one child view per adapter item.
     */
    void rebuildChildren() {
        // Requires a non-null adapter. Removing every view also drops the loading layout, which
        // onMeasure adds back when showLoading is set.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, null);
            // addView throws if the view already has a parent, so a view the adapter returns still
            // attached elsewhere is detached first.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child);
        }
    }

    static void onAdapterDataChanged(BdRecommendAppGridView gridView) {
        gridView.rebuildChildren();
    }

    public static int getItemHeight() {
        if (itemHeight == 0) {
            computeItemHeight();
        }
        return itemHeight;
    }

    private static void computeItemHeight() {
        AppSettings settings = AppSettings.getInstance();
        if (settings != null && settings.getDeviceConfig() != null && settings.getDeviceConfig().getConfig() != null) {
            LauncherConfig config = settings.getDeviceConfig().getConfig();
            // Cell height minus both paddings plus 47 dp of fixed extras; e.g. cellHeight 300 px
            // and cellPadding 20 px at 2 px per dp give 300 - 40 + 94 = 354 px.
            itemHeight = config.cellHeight - config.cellPadding * 2
                    + ClipboardUtil.dpToPx(AppSettings.getInstance().getAppContext(), 10)
                    + ClipboardUtil.dpToPx(AppSettings.getInstance().getAppContext(), 16)
                    + ClipboardUtil.dpToPx(AppSettings.getInstance().getAppContext(), 16)
                    + ClipboardUtil.dpToPx(AppSettings.getInstance().getAppContext(), 5);
        }
        else {
            itemHeight = ClipboardUtil.dpToPx(AppSettings.getInstance().getAppContext(), 90);
        }
    }

    public BdRecommendAppGridView(Context context) {
        super(context);
    }

    public BdRecommendAppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdRecommendAppGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        inflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so it stays detached until onMeasure adds it to this grid.
        loadingLayout = (RelativeLayout) inflater.inflate(R.layout.bd_recommend_app_conent_loading_layout, null);
        spinnerView = loadingLayout.findViewById(R.id.loading_spinner);
        spinnerAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.pull_to_load_progress);
        LinearInterpolator interp = new LinearInterpolator();
        spinnerAnim.setInterpolator(interp);
    }

    public void setAdapter(RecommendAppAdapter adapter) {

        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new AdapterDataObserver(this, (byte) 0));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children the default measurement is kept and no loading row is added, so a
        // loading row appears only once there is at least one item view.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        
        if (itemHeight == 0) {
            computeItemHeight();
        }
        if (showLoading) {
            // addView appends, so the loading layout stays the last child; onMeasure and onLayout
            // rely on this when they drop it from the child count.
            if (loadingLayout.getParent() == null) {
                addView(loadingLayout);
            }
            else if (loadingLayout.getParent() != this) {
                ((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
                addView(loadingLayout);
            }
        }
        else {
            if (loadingLayout.getParent() != null) {
                ((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
            }
        }

        int count = getChildCount();
        if (showLoading) {
            count--;
        }
        // Rounds up: 6 items give 6 / 4 = 1 with remainder 2, so 2 rows, or 3 once the loading row
        // is added.
        int rows = count / columns;
        if (count % columns > 0) {
            rows++;
        }

        if (showLoading) {
            rows++;
        }

        setMeasuredDimension(widthMeasureSpec, rows * itemHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (showLoading) {
            count--;
        }

        if (count != 0) {
            int width = this.getWidth() / columns;

            int top = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Row-major placement: with a 1080 px width each column is 270 px, so item 5 sits
                // in column 1, row 1, at x = left padding + 270.
                int x = this.getPaddingLeft() + i % columns * width;
                int y = this.getPaddingTop() + i / columns * itemHeight;

                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight - gap, MeasureSpec.EXACTLY));
                child.layout(x, y, x + width, y + itemHeight - gap);
                // Keeps the top of the last item row, so the loading layout goes exactly one row
                // below it.
                top = y;
            }

            if (showLoading) {
                if (loadingLayout != null) {
                    loadingLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(itemHeight - gap, MeasureSpec.EXACTLY));
                    loadingLayout.layout(0, top + itemHeight, r, top + itemHeight * 2 - gap);
                    spinnerView.startAnimation(spinnerAnim);
                }
            }
            else {
                if (spinnerView != null) {
                    spinnerView.clearAnimation();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch that reaches the grid itself, so it is not passed on to parent
        // views.
        return true;
    }
}
