/*
 * Scrolls between full-width pages with a Scroller and feeds each scroll position to the
 * transition effect. scrollToPage clamps the target, fires leave and enter events when the page
 * changes, and starts a 600 ms scroll. computeScroll then steps the view each frame until the
 * scroller finishes and reports idle. Every scroll change passes through onScrollChanged to
 * onPageScroll. init() must run before scrollToPage, since the scroller is created only there.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.baidu.launcher.i18n.transition.effect.TransitionEffect;

/**
 * A PagedView that scrolls to a page by itself and hands each page to its transition effect
 * while it scrolls. Subclasses hear of the scroll progress (0 to 100 per page), of idle, and of
 * pages coming into and out of view.
 */
public abstract class AdaptivePagedView extends PagedView {
    private Scroller scroller;
    private int currentPage;

    public AdaptivePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init() {
        scroller = new Scroller(getContext());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Scrolls smoothly to the page. */
    public void scrollToPage(int page) {
        // Clamps to existing pages: with 3 children, 5 becomes 2 and -1 becomes 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // This is the distance from the current scroll to the page's left edge: page 2 at width
        // 1080, scrolled to 1000, gives 1160.
        int delta = page * getWidth() - getScrollX();
        if (currentPage != page) {
            onPageEvent(currentPage, false);
            currentPage = page;
            onPageEvent(page, true);
        }
        // The scroll starts even when the page is unchanged, so a view left between pages still
        // settles on it.
        scroller.startScroll(getScrollX(), 0, delta, 0, 600);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                onPageIdle();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width > 0) {
            // Progress is the scroll in percent of one page width: scrollX 1620 on width 1080
            // gives 150, halfway into page 1.
            onPageScroll(l * 100 / width);
        }
    }

    /**
     * The effect transforms every page by its offset from the visible one: -1 just off to the
     * left, 0 in view, +1 just off to the right.
     */
    public void onPageScroll(int progress) {
        Object effect = getTransitionEffect();
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // A page with left 2160, scrollX 1620 and width 1080 gets 0.5, half off to the right;
            // a zero width gives 0 for every page.
            float position = width == 0 ? 0 : (page.getLeft() - getScrollX()) / (float) width;
            if (effect instanceof TransitionEffect) {
                ((TransitionEffect) effect).transformPage(page, position);
            }
        }
    }

    public abstract void onPageIdle();

    public abstract void onPageEvent(int pageIndex, boolean visible);
}
