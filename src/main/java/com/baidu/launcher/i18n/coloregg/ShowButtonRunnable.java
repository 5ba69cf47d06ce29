/*
 * Shows the egg button, makes the egg container clickable through the activity, and keeps the
 * animator returned by startSpin(800L) in spinAnimator.
 */
package com.baidu.launcher.i18n.coloregg;

import android.view.View;

final class ShowButtonRunnable implements Runnable {

    private ColorEggActivity activity;

    ShowButtonRunnable(ColorEggActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.eggButton.setVisibility(View.VISIBLE);
        activity.eggContainer.setOnClickListener(activity);
        activity.spinAnimator = activity.startSpin(800L);
    }

}
