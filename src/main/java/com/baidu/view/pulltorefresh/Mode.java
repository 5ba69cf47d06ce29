package com.baidu.view.pulltorefresh;

/**
 * Which pulls a PullToRefreshBase allows: from the start (down at the top), from the end (up at
 * the bottom), both, or none.
 */
public enum Mode {
    DISABLED,
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH;

    final boolean permitsPullFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    final boolean permitsPullFromEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
