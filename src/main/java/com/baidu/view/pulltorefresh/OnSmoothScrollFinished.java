package com.baidu.view.pulltorefresh;

/**
 * Told when a SmoothScrollRunnable has reached its end position.
 */
interface OnSmoothScrollFinished {

    void onSmoothScrollFinished();
}
