/*
 * Touch listener that claims every event, so touches on the recommend panel go no further than the
 * panel.
 */
package com.baidu.launcher.i18n.appcategory;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    TouchConsumeListener(BdAppCategoryFloatView floatView) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
