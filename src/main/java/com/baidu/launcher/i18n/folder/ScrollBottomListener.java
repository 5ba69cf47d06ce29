/*
 * Callback that receives a scroll view's total scroll range and its current vertical offset.
 */
package com.baidu.launcher.i18n.folder;

public interface ScrollBottomListener {
    void onScroll(int height, int scrollY);
}
