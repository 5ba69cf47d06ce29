/*
 * Progress dialog that, once its views are built, walks the whole window view tree and sets every
 * TextView's text size to 16.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class GalleryVideoProgressDialog extends ProgressDialog {
    GalleryVideoProgressDialog(GalleryVideoSelectedPreviewActivity activity, Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After super.onCreate the dialog content exists, so the decor view already contains the
        // TextViews to resize.
        View view = getWindow().getDecorView();
        applyTextSize(view);
    }

    /**
     * Depth-first: a ViewGroup recurses into each child, a TextView that is not a group gets size
     * 16 in scaled pixels, and any other view is skipped.
     */
    private void applyTextSize(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++)
                applyTextSize(group.getChildAt(i));
        } else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTextSize(16);
        }
    }
}
