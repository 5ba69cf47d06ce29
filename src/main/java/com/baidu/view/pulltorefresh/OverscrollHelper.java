package com.baidu.view.pulltorefresh;

/**
 * Lets a fling that runs past the refreshable view's edge show a short bounce of the loading
 * layout, when the owner allows over-scrolling.
 */
final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * deltaX and scrollX are unused (vertical lists only); scrollRange is how far the content can
     * scroll, so scrollY + deltaY past 0 or scrollRange is an overscroll.
     */
    static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
            int scrollY, int scrollRange, boolean isTouchEvent) {
        if (isTouchEvent || !view.isPullToRefreshOverScrollEnabled() || view.isRefreshing()) {
            return;
        }
        Mode mode = view.getMode();
        int newY = deltaY + scrollY;
        if (newY < 0 && mode.permitsPullFromStart()) {
            view.bounce(newY);
        } else if (newY > scrollRange && mode.permitsPullFromEnd()) {
            view.bounce(newY - scrollRange);
        }
    }
}
