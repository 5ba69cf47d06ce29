/*
 * Writes image download progress into PieceExplorerActivity's hint text as a whole percent; for
 * example, 512 of 2048 gives 25%.
 */
package com.baidu.launcher.i18n.coloregg;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
final class PieceProgressListener implements ImageLoadingProgressListener {
    private PieceExplorerActivity activity;

    PieceProgressListener(PieceExplorerActivity activity) {
        this.activity = activity;
    }

    // Progress update: current and total
    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // With total 0 the float division gives NaN or infinity, which the int cast turns into 0
        // or Integer.MAX_VALUE.
        this.activity.hintText.setText((int) (100.0F * current / total) + "%");
    }
}
