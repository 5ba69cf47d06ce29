/*
 * Root view that stacks a CaptureLayout and a PopMenuContainer over the same full area. Both are
 * measured with the root's own specs and get identical bounds. The CaptureLayout is created here
 * and exposed to package code through getCaptureLayout.
 */
package com.baidu.dulauncher.qrcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.view.PopMenuContainer;

public final class CaptureRootLayout extends ViewGroup {

    private CaptureLayout captureLayout;

    private PopMenuContainer contentView;

    public CaptureRootLayout(final Context context) {
        super(context);

        captureLayout = new CaptureLayout(context, this);
        contentView = new PopMenuContainer(context);

        // Add order sets drawing order: the menu container, added second, draws above the capture
        // layout.
        addView(captureLayout);
        addView(contentView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set full-screen width and height
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        captureLayout.measure(widthMeasureSpec, heightMeasureSpec);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both children receive the same rectangle, so the menu container overlays the entire
        // capture area.
        captureLayout.layout(left, 0, right, bottom);
        contentView.layout(left, 0, right, bottom);
    }

    final CaptureLayout getCaptureLayout() {
        return this.captureLayout;
    }

}
