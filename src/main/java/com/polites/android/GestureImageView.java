/*
 * Zooms by scaling and translating the whole view, not an image matrix. Pinch steps go from the
 * detector to setZoom, which clamps the scale and then the translation through panBy. One-finger
 * moves pan by the raw-coordinate change since the previous event. The bounds come from the size
 * given to setDisplayWidthAndHeight, or the view's own size while that is zero.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The app's own zoomable ImageView: pinch to zoom (1x to 4x) while scaling is enabled, drag to pan
 * while zoomed, kept inside the display size. reset() returns to the unzoomed view.
 */
public class GestureImageView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private boolean enableScale = true;
    private int displayWidth;
    private int displayHeight;
    private float lastX;
    private float lastY;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply: at 2x, a pinch factor of 1.5 asks for 3x, which setZoom
                // then clamps to the range 1 to 4.
                setZoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
        if (!enableScale) {
            reset();
        }
    }

    public void setDisplayWidthAndHeight(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void reset() {
        setZoom(1f);
    }

    private void setZoom(float zoom) {
        zoom = Math.max(1f, Math.min(4f, zoom));
        setScaleX(zoom);
        setScaleY(zoom);
        // A zero pan re-clamps the current offset to the new bounds; at 1x both bounds are 0, so
        // the view recentres.
        panBy(0, 0);
    }

    // The zoomed image may move by half its overflow beyond the display on each side.
    private void panBy(float dx, float dy) {
        // E.g. scale 2 with display width 1080 gives maxX = 540, so translationX stays within -540
        // to 540.
        float maxX = (getScaleX() - 1f) * (displayWidth > 0 ? displayWidth : getWidth()) / 2f;
        float maxY = (getScaleY() - 1f) * (displayHeight > 0 ? displayHeight : getHeight()) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableScale) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Read after the detector has run, so a pinch in this same event already counts.
        boolean zoomed = getScaleX() > 1f;
        // While zoomed, the pager must not take the drag as a page swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoomed) {
            panBy(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // Updated on every event, DOWN included, so the first move has a valid origin.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Claiming DOWN keeps the gesture's later events coming to this view.
        return zoomed || super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
