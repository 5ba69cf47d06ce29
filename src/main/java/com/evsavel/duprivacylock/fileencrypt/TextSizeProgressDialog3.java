/*
 * Progress dialog that, once its window is created, walks the decor view tree and sets every
 * TextView it reaches to 16 sp.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

final class TextSizeProgressDialog3 extends ProgressDialog {
    TextSizeProgressDialog3(EncryptedImageSelectedPreviewActivity activity, Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // Runs after super.onCreate has built the dialog's views, so the text views are already in
        // the tree.
        this.applyTextSize(decorView);
    }

    /**
     * Recurses through each ViewGroup's children, so the depth follows the view nesting. Only leaf
     * TextViews are resized, and other leaves are left as they are.
     */
    private void applyTextSize(View view) {
        boolean isGroup = view instanceof ViewGroup;
        if(isGroup) {
            ViewGroup group = (ViewGroup)view;
            int childCount = group.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View child = group.getChildAt(i);
                this.applyTextSize(child);
            }
        } else {
            boolean isText = view instanceof TextView;
            if(isText) {
                TextView textView = (TextView)view;
                float textSize = 16.0F;
                textView.setTextSize(textSize);
            }
        }

    }
}
