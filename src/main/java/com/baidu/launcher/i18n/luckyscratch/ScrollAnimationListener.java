/*
 * Finishes a scratch step when its animation ends. It removes the last card by lowering the
 * activity's item count, rebinds the adapter, clears isAnimating and scrolls to the new last row.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.view.animation.Animation;

final class ScrollAnimationListener implements Animation.AnimationListener {
    private LuckyScratchActivity activity;
    
    ScrollAnimationListener(LuckyScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The adapter reads only this count, so decrementing it here removes exactly one row.
        activity.itemCount--;
        activity.adapter.setCount(activity.itemCount);
        activity.adapter.notifyDataSetChanged();
        activity.isAnimating = false;
        // isAnimating is cleared before the scroll, so a new click can start while the list is
        // still scrolling.
        activity.listView.smoothScrollToPosition(activity.listView.getCount() - 1);
    }

}
