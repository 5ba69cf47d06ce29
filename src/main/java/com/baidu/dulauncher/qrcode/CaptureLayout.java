/*
 * Full-screen container that stacks the camera SurfaceView, a crop hint overlay, and, when added,
 * the header, viewfinder frame and scan line. The surface and hint start invisible; resetHint
 * reveals the hint, while addOverlays and addHeader attach the other children. Every child is
 * measured at the container's full size. onLayout pins each child at the top-left, except the scan
 * line, which is centred from the viewfinder's measured size and offset by the status-bar
 * dimension.
 */
package com.baidu.dulauncher.qrcode;

import com.duapps.dulauncher.R;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public final class CaptureLayout extends ViewGroup {

    private SurfaceView surfaceView;
    private ScanFrameView viewfinder;
    private CropOverlayView hintView;
    private ScanLineView scanLine;
    private Activity activity;
    private String deviceModel;

    private CaptureHeaderLayout header;

    public CaptureLayout(final Context context, CaptureRootLayout root) {
        super(context);

        if (Build.VERSION.SDK_INT >= 17) {
            // Gated because setLayoutDirection exists only from API 17.
            setLayoutDirection(3);
        }

        activity = (Activity) context;
        deviceModel = Build.MODEL;

        surfaceView = new SurfaceView(getContext());
        surfaceView.setVisibility(View.INVISIBLE);
        this.addView(surfaceView);

        hintView = new CropOverlayView(context);

        hintView.setVisibility(View.INVISIBLE);
        this.addView(hintView);

        // Both views are created here but attached only by addOverlays. They are still measured in
        // onMeasure because they are non-null. ScanLineView starts its 200 ms redraw tick as soon
        // as it is constructed.
        viewfinder = new ScanFrameView(context);
        scanLine = new ScanLineView(context);
    }

    /**
     * Get SurfaceView
     *
     * @return SurfaceView
     */
    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    /**
     * Get Surface overlay
     *
     * @return Surface overlay
     */
    public ScanFrameView getViewfinder() {
        return this.viewfinder;
    }

    public void resetHint() {
        hintView.setVisibility(View.VISIBLE);
        hintView.showConfirmControls();
    }

    /**
     * Add the viewfinder and the scan line to the layout
     */
    public void addOverlays() {
        this.addView(viewfinder);
        this.addView(scanLine);
    }

    /**
     * Returns 0 before addHeader is called, and the header's measured height until it has been
     * measured.
     */
    public int getHeaderHeight() {
        return header != null ? header.getMeasuredHeight() : 0;
    }

    /**
     * Call this at most once. The header instance is reused, so a second call passes addView a
     * view that already has a parent, which Android rejects with IllegalStateException.
     */
    public void addHeader() {
        if (header == null) {
            header = new CaptureHeaderLayout((Activity) this.activity);
        }
        this.addView(header);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set full-screen width and height
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // All children get the same specs as this container, so each one fills it.
        surfaceView.measure(widthMeasureSpec, heightMeasureSpec);

        if (viewfinder != null) {
            viewfinder.measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (scanLine != null) {
            scanLine.measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (header != null) {
            header.measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (hintView != null) {
            hintView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // This is the status-bar dimension resource, not the header view's measured height.
        int headerHeight = (int) getResources().getDimension(R.dimen.bb_status_bar_height);

        surfaceView.layout(0, 0, surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());

        if (header != null) {
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }

        if (viewfinder != null) {
            viewfinder.layout(0, 0, viewfinder.getMeasuredWidth(), viewfinder.getMeasuredHeight());
        }


        if (scanLine != null) {
            float scanHeight;
            float scanWidth;

            // The scan square is 200 dp, or 140 dp below API 8 or on two excluded models. This
            // matches the branch in ScanLineView.onMeasure.
            if ((Build.VERSION.SDK_INT >= 8) && !this.deviceModel.contains("5830i") && !this.deviceModel.contains("S5360")) {
                scanHeight = scanWidth = 200 * metrics.density;
            } else {
                scanHeight = scanWidth = 140 * metrics.density;
            }

            // The line is 8 dp wider than the square, 4 dp on each side. Example: viewfinder width
            // 1080, density 3, square 600 gives left = (1080−600)/2 − 12 = 228 and right = 228 +
            // 600 + 24 = 852.
            int scanLinewidth = (int) (viewfinder.getMeasuredWidth() - scanWidth) / 2 - (int) (4 * metrics.density);

            // Top is the status-bar height plus 40% of the vertical slack. Example: height 1920
            // and square 600 give 0.4 × 1320 = 528 below the status bar.
            int squareTopPx = headerHeight + (int) ((viewfinder.getMeasuredHeight() - scanHeight) * 0.40f);

            scanLine.layout(scanLinewidth,
                    squareTopPx,
                    scanLinewidth + (int) scanWidth + (int) (8 * metrics.density),
                    squareTopPx + (int) scanHeight);

        }


        if (hintView != null) {
            hintView.layout(0, 0, hintView.getMeasuredWidth(), hintView.getMeasuredHeight());
        }
    }
}
