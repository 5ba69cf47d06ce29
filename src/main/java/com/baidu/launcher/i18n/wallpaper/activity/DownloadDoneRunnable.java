/*
 * Runs on the main looper after SaveWallpaperRunnable finishes. It refreshes the activity's
 * buttons, then shows a long toast when the callback's showErrorToast flag is set.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import com.baidu.util.ToastHelper;

final class DownloadDoneRunnable implements Runnable {
    private SaveWallpaperRunnable saveTask;

    DownloadDoneRunnable(SaveWallpaperRunnable saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public final void run() {
        saveTask.task.activity.refreshButtons();
        if (saveTask.task.showErrorToast) {
            ToastHelper.showLongToast(2131427812);
        }
    }
}
