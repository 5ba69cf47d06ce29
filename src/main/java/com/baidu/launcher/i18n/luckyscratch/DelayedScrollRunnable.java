package com.baidu.launcher.i18n.luckyscratch;

/**
 * Posted by ScrollClickListener to tell the activity that its 1000 ms scroll-back is over.
 */
final class DelayedScrollRunnable implements Runnable {

    private ScrollClickListener clickListener;

    DelayedScrollRunnable(ScrollClickListener scrollClickListener) {
        clickListener = scrollClickListener;
    }

    @Override
    public final void run() {
        LuckyScratchActivity.onScrollBackFinished(clickListener.activity);
    }
}
