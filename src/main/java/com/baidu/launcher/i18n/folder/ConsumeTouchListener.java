/*
 * Touch listener that consumes every touch so nothing passes through; the folder argument is
 * ignored.
 */
package com.baidu.launcher.i18n.folder;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    ConsumeTouchListener(BdIntegrateFolder integrateFolder) {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
