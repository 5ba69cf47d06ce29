/*
 * When its animation ends, hides the activity's zoom target and shows a long network-failure toast
 * if the device is offline.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.ToastHelper;

final class NetworkHintListener extends AnimatorListenerAdapter {

    private ColorEggActivity activity;

    NetworkHintListener(ColorEggActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // If the zoom target is already null, nothing happens, not even the toast.
        if (activity.zoomTarget != null) {
            activity.zoomTarget.setVisibility(View.GONE);
            if (!ClipboardUtil.isNetworkConnected(activity.getApplicationContext())) {
                ToastHelper.showLongToast(R.string.coloregg_failed_network);
            }
        }
    }

}
