/*
 * Posted by the float view's startIconAnimation; when it runs it stops the loading animation and
 * fades the view out, unless the view is already marked dismissed.
 */
package com.baidu.launcher.i18n.appcategory;

final class AutoHideRunnable implements Runnable {
    private BdAppCategoryFloatView floatView;

    AutoHideRunnable(BdAppCategoryFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void run() {
        if (floatView.dismissed) {
            return;
        }
        if (null != floatView.loadingAnimation) {
            floatView.loadingAnimation.stop();
        }
        floatView.fadeOut();
    }
}
