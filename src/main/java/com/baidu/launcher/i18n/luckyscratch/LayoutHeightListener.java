/*
 * One-shot layout callback on the host's coverImage: on the first global layout it unregisters
 * itself, then raises the image height to 160 dp if it was laid out under 100 px.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.baidu.util.DipUtils;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private LuckyScratchContentView host;

    LayoutHeightListener(LuckyScratchContentView host) {
        this.host = host;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        // API 16 renamed the removal method, so the older name is used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            host.coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            host.coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (host.coverImage.getHeight() < 100) {
            host.coverImage.getLayoutParams().height = DipUtils.dpToPx(160.0F);
        }
    }
}
