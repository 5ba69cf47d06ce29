/*
 * Closes the update popup without sending any message to the handler, so nothing is downloaded or
 * installed.
 */
package com.baidu.launcher.update;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    private AutoUpdateHandler handler;
    
    PopupDismissListener(AutoUpdateHandler handler) {
        this.handler = handler;
    }
    
    /** Click to dismiss it. */
    @Override
    public final void onClick(View v) {
        handler.popupWindow.dismiss();
    }
}
