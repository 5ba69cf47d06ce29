/*
 * Runs the success steps after a wallpaper is set, on the activity held by the given
 * SetWallpaperRunnable: it refreshes the buttons, shows a long success toast, sets
 * RESULT_FIRST_USER as the result and stores needShowGradeDialogByWallpaper as true.
 */
package com.baidu.launcher.i18n.wallpaper.activity;

import android.app.Activity;

import com.baidu.dulauncher.grade.GradeManager;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.ToastHelper;
import com.duapps.dulauncher.R;

final class FinishWithResultRunnable implements Runnable {
    private SetWallpaperRunnable runnable;

    FinishWithResultRunnable(SetWallpaperRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.activity.refreshButtons();
        ToastHelper.showLongToast(R.string.wallpaper_apply_success);
        runnable.activity.setResult(Activity.RESULT_FIRST_USER);
        GradeManager.getInstance(runnable.activity.getApplicationContext());
        PreferenceUtil.putBoolean("needShowGradeDialogByWallpaper", true);
    }
}
