/*
 * Advances the carousel pager one page every five seconds, wrapping from the last page to the
 * first, and stops rescheduling once the pager has no items.
 */
package com.baidu.dulauncher.setdefault;

/**
 * 轮播控件自动滚动Runnable.
 *
 */
final class CarouselAutoScrollRunnable implements Runnable {

  /**
   * 5s.
   */
  private static final long DELAY_MILLIS = 5000;

  /**
   * 轮播控件.
   */
  private CarouselRecomendPager pager;

  /**
   * 构建函数.
   *
   * @param paramPager
   *            外部PAGER类
   */
  CarouselAutoScrollRunnable(final CarouselRecomendPager paramPager) {
    pager = paramPager;
  }

  @Override
  public final void run() {
    if (pager.itemCount != 0) {
      int currentItem = pager.getCurrentItem();
      //滚动到下一页
      int next = (currentItem + 1) >= pager.itemCount ? 0 : currentItem + 1;
      // With 3 items and page 2 showing, next wraps to 0.
      pager.setCurrentItem(next, true);
      //5s后执行滚动
      pager.removeCallbacks(this);
      // Removing first keeps at most one pending copy of this runnable.
      pager.postDelayed(this, DELAY_MILLIS);
    }
  }
}
