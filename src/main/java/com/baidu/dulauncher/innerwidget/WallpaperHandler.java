/*
 * A message-driven sequence for WallpaperChangeWidget, run on the looper of the thread that
 * creates it. Message 115 takes the next queued item or downloads ten more, and 112 requests that
 * item's image. Messages 113 and 114 start the cached-wallpaper and apply workers. 119 shows the
 * popup and 110 later dismisses it; 118 and 117 show failure toasts. 116 stops the animation, and
 * 111 cancels both workers and every wallpaper download. The workers and Volley listeners post
 * back into this handler, so each step is handled on its thread.
 */
package com.baidu.dulauncher.innerwidget;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.dulauncher.setdefault.Scenario;
import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.util.ColorUtil;
import com.baidu.util.ToastHelper;
import com.duapps.dulauncher.Launcher;
import com.baidu.dulauncher.innerwidget.R;

final class WallpaperHandler extends Handler {

    final WallpaperChangeWidget widget;

    WallpaperHandler(WallpaperChangeWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 115:
                // take the next queued wallpaper, or fetch a new batch when the queue is empty
                if (widget.wallpaperItems.size() == 0) {
                    // An empty queue starts a download of 10 items from appliedIndex.
                    // WallpaperResponseListener then posts 112 itself.
                    widget.downloadWallpaper(widget.appliedIndex, 10);
                } else {
                    widget.currentItem = widget.wallpaperItems.remove(0);
                    // The item's id becomes appliedIndex, which the next batch request sends as
                    // its id.
                    widget.appliedIndex = (int) widget.currentItem.getId();
                    widget.handler.sendEmptyMessage(112);
                }
                widget.trimWallpaperCache();
                break;
            case 112:
                widget.requestWallpaperImage(widget.currentItem.getImg(), widget.currentItem.getWidth(),
                        widget.currentItem.getHeigth());
                break;
            case 113:
                widget.saveThread = new PopupShowTask(this);
                widget.saveThread.start();
                break;
            case 114:
                // With no path to apply, the handler falls back to the cached-wallpaper path
                // through 113.
                if (widget.appliedPath != null) {
                    widget.loadThread = new WallpaperApplyTask(this);
                    widget.loadThread.start();
                } else {
                    widget.handler.sendEmptyMessage(113);
                }
                break;

            case 110:
                // hide the popup
                if (widget.popupWindow != null && widget.popupWindow.isShowing()) {
                    try {
                        widget.popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SetDefaultManager.tryTriggerScenario(Scenario.shuffle);
                break;
            case 118:
                ToastHelper.showToast(widget.getResources().getString(R.string.wallpaper_change_set_fail), Toast.LENGTH_SHORT);
                SetDefaultManager.tryTriggerScenario(Scenario.shuffle);
                break;
            case 119:
                // show the popup and hide it again after three seconds
                try {
                    widget.popupWindow.showAtLocation(Launcher.getInstance().getWorkspace(), Gravity.BOTTOM, 0, ColorUtil
                            .getDimensionPixelSize(R.dimen.coverflow_height));
                    // Message 110 is scheduled only if showAtLocation did not throw, so a failed
                    // show schedules no dismiss.
                    widget.handler.sendEmptyMessageDelayed(110, 3 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 116:
                // Stopping also drops any pending 117 download-failure toast.
                widget.handler.removeMessages(117);
                widget.stopAnimating();
                break;
            case 111:
                if (widget.loadThread != null) {
                    widget.loadThread.cancel(true);
                }
                if (widget.saveThread != null) {
                    widget.saveThread.cancel(true);
                }
                widget.stopAnimating();
                // Volley drops pending requests tagged wallpaperDownload, so their listeners do
                // not deliver results.
                NetworkRequestManager.getInstance().cancelAll("wallpaperDownload");
                break;
            case 117:
                ToastHelper.showToast(widget.getResources().getString(R.string.wallpaper_download_fail),
                        Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
