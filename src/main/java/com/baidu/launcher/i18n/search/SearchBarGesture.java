/*
 * Drives a pull-down gesture on the launcher in one of two ways: when the search bar is visible it
 * stretches a cover image horizontally, and when it is hidden it slides the cell layout and a
 * search mask down. The caller calls prepare, then anim with each scroll delta, then end when the
 * gesture stops. anim adds to mTotalScrollDistance, and updateAnim picks a path by the search
 * bar's current visibility. end reuses that last choice to snap to the finished state, report to
 * Launcher through onSearchAnimFinished, or animate the views back. Both paths set Launcher's
 * search-bar-animating flag while views are displaced and clear it in endSearchBarAnim or
 * endAnimWhileSearchBarNotShow.
 */
package com.baidu.launcher.i18n.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.launcher.i18n.widget.SimpleAnimatorListener;
import com.baidu.util.ColorUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.SearchDropTargetBar;
import com.duapps.dulauncher.SearchGestureListener;

public class SearchBarGesture implements SearchGestureListener {

    //当h/H>=SEARCH_BAR_SHOW_SCALE_THRESHOLD时执行展开动画
    private static final float SEARCH_BAR_SHOW_SCALE_THRESHOLD = 0.4f;
    //向下滑动搜索条距离小于这个阈值时缩回，大于这个阈值展开seachbar
    private static final float SEARCH_BAR_MIN_SCALE_THRESHOLD = 0.55f;
    //向下滑动搜索条距离大于这个阈值后展开seachbar
    private static final float SEARCH_BAR_MAX_SCALE_THRESHOLD = 1.0f;
    //searchbar收起动画执行时间
    private static final int SEARCH_BAR_SCALE_RESTORE_DURATION = 250;
    //搜索条展开动画执行时间
    private static final int SEARCH_BAR_SCALE_EXPAND_DURATION = 150;
    //在桌面第一屏上向下滑动链接搜索：cellLayout下移距离最小阈值，大于这个阈值执行拉动动画
    private static final int PULL_DOWN_MIN_DISTANCE_THRESHOLD = ColorUtil.getDimensionPixelSize(R.dimen.pull_down_minimum_distance_threshold);
    //在桌面第一屏上向下滑动链接搜索：cellLayout下移距离最大阈值，大于这个阈值整个桌面下移，释放出搜索界面
    private static final int PULL_DOWN_MAX_DISTANCE_THRESHOLD = PULL_DOWN_MIN_DISTANCE_THRESHOLD + DipUtils.getStatusBarHeight() +
            ColorUtil.getDimensionPixelSize(R.dimen.search_bar_height) * 2;
    //在桌面第一屏上向下滑动链接搜索：用户向下拖动时，桌面被拉下来的速度是手指的速度的慢因子,<1.0f
    private static final float PULL_DOWN_DISTANCE_SLOW_FACTOR = 0.4f;
    //在桌面第一屏上向下滑动链接搜索：恢复动画执行的时间
    private static final int PULL_DOWN_RESTORE_DURATION = 500;
    //搜索条跟随手指时加速的倍数，>=0
    private static final float MULTIPLES_ACCELERATED_SCROLLING_DISTANCE = 4.0f;

    //缩放搜索条图片遮罩
    private ImageView mSearchCoverImg;
    //手指上下移动时，搜索条缩放的比值累计
    private float mSearchBarTotalScrollDelta = 0;
    //上下拉动背景时，拉动的距离累加值
    private float mTotalScrollDistance = 0;
    //当前是searchbar显示还是隐藏
    private boolean isSearchBarShow = true;
    //在桌面第一屏上向下滑动链接搜索时移动的CellLayout
    private CellLayout mCellLayout;
    /**
     * Mask over the search area, inflated lazily from a ViewStub on the first hidden-bar pull; it
     * is set back to null when that pull ends, so the next pull looks it up again.
     */
    private LinearLayout mSearchBarMask;

    @Override
    public void prepare() {
        // Only the two accumulators are cleared; isSearchBarShow is left as is because updateAnim
        // reads it again on every update.
        reset();
    }

    @Override
    public void anim(float distance) {
        // The delta is subtracted, so a negative distance grows the accumulated pull; the total
        // carries across calls until prepare resets it.
        mTotalScrollDistance -= distance;
        updateAnim();
    }

    private void updateAnim() {
        //只有在搜索栏可用并且Search没有弹出的情况下才能执行手势
        if (Launcher.getInstance().isSearchBarAvailable() && !SearchPage.getInstance().isInSearch()) {
            // Stored on every update because end() branches on the last value seen here.
            isSearchBarShow = SearchDropTargetBar.isSearchBarVisible();
            if (isSearchBarShow) {
                //累加手指移动的距离
                mSearchBarTotalScrollDelta = MULTIPLES_ACCELERATED_SCROLLING_DISTANCE * mTotalScrollDistance / DeviceInfo.getScreenHeight();
                updateSearchBarAnim(mSearchBarTotalScrollDelta);
            } else {
                updateSearchBarAnimWhileNotShow(mTotalScrollDistance);
            }
        }
    }

    private void updateSearchBarAnim(float scroll) {
        // Below 0.4 nothing changes, so short pulls leave the cover hidden.
        if (scroll < SEARCH_BAR_SHOW_SCALE_THRESHOLD) {
            return;
        }

        // The cover image is fetched once and cached; if Launcher has none yet, the update is
        // skipped and the lookup is tried again next time.
        if (mSearchCoverImg == null) {//第一次时获取searchbar图
            mSearchCoverImg = Launcher.getInstance().getSearchCoverImg();
        }

        if (mSearchCoverImg == null) {
            return;
        }

        if (mSearchCoverImg.getVisibility() != View.VISIBLE) {//第一次显示
            mSearchCoverImg.setVisibility(View.VISIBLE);
        }

        if (scroll < SEARCH_BAR_MAX_SCALE_THRESHOLD) {
            Launcher.getInstance().setSearchBarAnimating(true);
            // Alpha rises from 0.1 with the fraction, e.g. 0.4 gives 0.46 and 0.9 gives 0.91,
            // while scaleX equals the fraction itself.
            mSearchCoverImg.setAlpha(0.1f + 0.9f * scroll);
            mSearchCoverImg.setScaleX(scroll);
        } else {
            // Once the fraction reaches 1.0 the gesture counts as complete: Launcher is told
            // first, then the cover is reset and hidden.
            Launcher.getInstance().onSearchAnimFinished();
            endSearchBarAnim();
        }
    }

    private void updateSearchBarAnimWhileNotShow(float downDistance) {
        // This check uses the raw pull, before the slow factor is applied below, so nothing moves
        // until the finger has travelled the minimum threshold.
        if (downDistance < PULL_DOWN_MIN_DISTANCE_THRESHOLD) {
            return;
        }

        if (mSearchBarMask == null) {
            Launcher launcher = Launcher.getInstance();
            ViewStub viewStub = (ViewStub) launcher.findViewById(R.id.ly_search_bar_cover_stub);
            if (viewStub != null) {
                // Inflating replaces the stub in the hierarchy, so on a later setup the stub is
                // not found and is not inflated again.
                viewStub.inflate();
            }
            mCellLayout = launcher.getCellLayout();
            mSearchBarMask = (LinearLayout) launcher.findViewById(R.id.ly_search_bar_cover);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSearchBarMask.getLayoutParams();
            // The mask starts one minimum-threshold above its normal spot, so the translation
            // below brings it down into view.
            params.topMargin = -ColorUtil.getDimensionPixelSize(R.dimen.pull_down_minimum_distance_threshold);
        }

        // The views move at 0.4 of the finger's pace. With a minimum of 100 px, a raw pull of 100
        // gives 40 (move only), and 250 gives 100 (move and fade).
        downDistance *= PULL_DOWN_DISTANCE_SLOW_FACTOR;

        if (downDistance < PULL_DOWN_MIN_DISTANCE_THRESHOLD) {
            Launcher.getInstance().setSearchBarAnimating(true);

            mSearchBarMask.setTranslationY(downDistance);
            mCellLayout.setTranslationY(downDistance);
        } else if (downDistance < PULL_DOWN_MAX_DISTANCE_THRESHOLD) {
            Launcher.getInstance().setSearchBarAnimating(true);

            mSearchBarMask.setTranslationY(downDistance);

            mCellLayout.setTranslationY(downDistance);
            // Fades from nearly opaque down to 0.2 at the maximum distance: with a maximum of 600,
            // a distance of 300 gives 1 - 240/600 = 0.6.
            mCellLayout.setAlpha(1 - downDistance * 0.8f / PULL_DOWN_MAX_DISTANCE_THRESHOLD);
        } else {
            // Past the maximum the search is treated as opened, and the views are put back at
            // once.
            Launcher.getInstance().onSearchAnimFinished();
            endAnimWhileSearchBarNotShow();
        }
    }

    /**
     * Puts the mask and cell layout back to rest and clears the animating flag; only the mask
     * reference is dropped, while mCellLayout stays cached.
     */
    final void endAnimWhileSearchBarNotShow() {
        if (mSearchBarMask != null) {
            mSearchBarMask.setTranslationY(0);
            mSearchBarMask = null;
        }
        if (mCellLayout != null) {
            mCellLayout.setTranslationY(0);
            mCellLayout.setAlpha(1f);
        }
        Launcher.getInstance().setSearchBarAnimating(false);
    }

    /**
     * Returns the cover to full width and hides it, so the next visible-bar pull starts from a
     * hidden cover.
     */
    final void endSearchBarAnim() {
        if (mSearchCoverImg != null) {
            mSearchCoverImg.setScaleX(1);
            mSearchCoverImg.setVisibility(View.GONE);
        }
        Launcher.getInstance().setSearchBarAnimating(false);
    }

    @Override
    public void end() {//动画结束
        // Branches on the visibility seen at the last update, not on the current state.
        if (isSearchBarShow) {
            if (mSearchBarTotalScrollDelta < SEARCH_BAR_MAX_SCALE_THRESHOLD) {
                // Between 0.55 and 1.0 the cover finishes growing to full width over 150 ms and
                // then reports the search as opened; cancel is treated the same as completion.
                if (mSearchBarTotalScrollDelta > SEARCH_BAR_MIN_SCALE_THRESHOLD) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSearchCoverImg, "scaleX", 1);
                    objectAnimator.setInterpolator(new AccelerateInterpolator());
                    objectAnimator.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            endSearchBarAnim();
                            Launcher.getInstance().onSearchAnimFinished();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            endSearchBarAnim();
                            Launcher.getInstance().onSearchAnimFinished();
                        }
                    });
                    objectAnimator.setDuration(SEARCH_BAR_SCALE_EXPAND_DURATION).start();
                } else {
                    // At 0.55 or below the cover shrinks to zero over 250 ms and is then hidden,
                    // without telling Launcher the search opened.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSearchCoverImg, "scaleX", 0f);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            endSearchBarAnim();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            endSearchBarAnim();
                        }
                    });
                    objectAnimator.setDuration(SEARCH_BAR_SCALE_RESTORE_DURATION).start();
                }
            } else {//s>=1时
                // A fraction of 1.0 or more was already reported by updateSearchBarAnim, so only
                // the reset is left.
                endSearchBarAnim();
            }
        } else {//搜索条未显示时
            // The same slowed distance as in updateSearchBarAnimWhileNotShow, so both sides agree
            // on which zone the gesture ended in.
            float downDistance = mTotalScrollDistance * PULL_DOWN_DISTANCE_SLOW_FACTOR;
            if (downDistance < PULL_DOWN_MAX_DISTANCE_THRESHOLD) {
                if (downDistance > PULL_DOWN_MIN_DISTANCE_THRESHOLD) {
                    // Between the two thresholds the search counts as opened; the views are not
                    // reset on this path.
                    Launcher.getInstance().onSearchAnimFinished();
                } else {
                    if (mSearchBarMask != null && mCellLayout != null) {
                        float distance = mCellLayout.getTranslationY();
                        // The restore time scales with how far the cell layout moved: 300 px out
                        // of a 600 px maximum gives 250 ms.
                        int duration = (int) (PULL_DOWN_RESTORE_DURATION * distance / PULL_DOWN_MAX_DISTANCE_THRESHOLD);
                        ObjectAnimator cellLayoutAnim = ObjectAnimator.ofFloat(mCellLayout, "translationY", distance, 0);
                        cellLayoutAnim.setInterpolator(new LinearInterpolator());
                        // Only the cell layout animator resets the state; the mask animator runs
                        // beside it with the same duration and no listener.
                        cellLayoutAnim.addListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                endAnimWhileSearchBarNotShow();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                endAnimWhileSearchBarNotShow();
                            }
                        });
                        cellLayoutAnim.setDuration(duration).start();

                        ObjectAnimator mask = ObjectAnimator.ofFloat(mSearchBarMask, "translationY", mSearchBarMask.getTranslationY(), 0);
                        mask.setInterpolator(new LinearInterpolator());
                        mask.setDuration(duration).start();
                    }
                    // Returning here keeps the reset below from snapping the views back before the
                    // animation plays.
                    return;
                }
            }
            // Reached only when the slowed distance reached the maximum, where
            // updateSearchBarAnimWhileNotShow has normally restored the views already.
            endAnimWhileSearchBarNotShow();
        }
    }

    /**
     * 重置一些变量值
     */
    private void reset() {
        mSearchBarTotalScrollDelta = 0;
        mTotalScrollDistance = 0;
    }

}
