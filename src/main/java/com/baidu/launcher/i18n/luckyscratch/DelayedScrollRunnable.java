package com.baidu.launcher.i18n.luckyscratch;

/**
 * Posted by ScrollClickListener: once its 1000 ms scroll-back is over, the last card is scratched
 * away.
 */
final class DelayedScrollRunnable implements Runnable {

    private ScrollClickListener clickListener;

    DelayedScrollRunnable(ScrollClickListener scrollClickListener) {
        clickListener = scrollClickListener;
    }

    @Override
    public final void run() {
        clickListener.activity.isAnimating = true;
        clickListener.activity.startScratchAnimation();
    }
}
