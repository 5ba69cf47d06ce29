/*
 * Handles the popup's confirm button: it chooses between the store page, installing and
 * downloading from the handler's fields, then dismisses the popup.
 */
package com.baidu.launcher.update;

import android.view.View;

import com.baidu.util.ClipboardUtil;
import com.duapps.dulauncher.LauncherApplication;

final class PopupConfirmListener implements View.OnClickListener {
    private AutoUpdateHandler handler;
    
    PopupConfirmListener(AutoUpdateHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onClick(View v) {
        // Type 0 always sends the user to the store URL. Any other type installs when the file was
        // fetched silently and otherwise starts a visible download.
        if (handler.updateType == 0) {
            String url = handler.storeUrl;
            ClipboardUtil.openPlayStore(LauncherApplication.getAppContext(), url);
        } else {
            if (handler.downloadSilently) {
                // install
                handler.sendEmptyMessage(146);
            } else {
                // download
                handler.sendEmptyMessage(145);
            }
        }
        handler.popupWindow.dismiss();
    }
}
