/*
 * Declares onShow and onHide, each taking no arguments and returning nothing.
 */
package com.baidu.dulauncher.innerwidget;

public interface WidgetLifecycle {

    void onShow();

    void onHide();
}
