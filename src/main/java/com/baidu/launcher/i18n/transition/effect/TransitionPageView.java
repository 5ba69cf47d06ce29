/*
 * Preview pager that paints a slice of the current wallpaper behind its pages and moves that slice
 * as it scrolls, giving a parallax background. onSizeChanged fixes the slice's vertical bounds and
 * its per-page step. Each scrollTo then recomputes the horizontal source and destination rects
 * that onDraw uses. Every touch is consumed without dispatch, so the pages move only under program
 * control.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.AdaptivePagedView;
import com.duapps.dulauncher.LauncherApplication;

/**
 * Preview pager that draws the wallpaper behind its pages and ignores touch input.
 */
public class TransitionPageView extends AdaptivePagedView {
    /**
     * Total page count
     */
    private int pageSize = 2;

    private Rect srcRect;
    private Rect dstRect;

    private WallpaperManager wallpaperManager;
    private Bitmap wallpaperBitmap;

    private int parallaxMode;
    private float parallaxRatio;

    /**
     * sliceStep is how many bitmap pixels the slice shifts per page of scroll, and sliceExtra is
     * the slice's width beyond that shift. Both stay 0 until onSizeChanged runs.
     */
    private int sliceStep;
    private int sliceExtra;

    public TransitionPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        // In the layout editor the rects and the wallpaper are not set up, so onSizeChanged skips
        // its work there too.
        if (!isInEditMode()) {
            srcRect = new Rect();
            dstRect = new Rect();

            parallaxMode = 1;
            parallaxRatio = 0.5f;

            wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getAppContext());
            wallpaperBitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
            wallpaperManager.forgetLoadedWallpaper();
        }

        // ViewGroups skip onDraw by default; clearing this flag lets the wallpaper be painted.
        setWillNotDraw(false);
    }

    /**
     * Set the total page count of this container.
     */
    public void setPageSize(int pageSize) {
        // sliceStep is computed from pageSize in onSizeChanged, so a new value takes effect only
        // at the next size change.
        this.pageSize = pageSize;
    }

    /**
     * Updates the wallpaper source and destination rects for the given scroll offset.
     */
    private void updateParallax(int scrollX) {
        if (wallpaperBitmap != null && getWidth() > 0) {
            int index = scrollX / getWidth();
            float scroll = scrollX * 1.0f;
            // interval is the fraction of the current page already scrolled: width 1080 with
            // scrollX 540 gives index 0 and interval 0.5.
            float interval = scroll % getWidth() / getWidth();

            srcRect.left = (int) Math.floor((index + interval - 0.01f) * sliceStep);
            srcRect.right = (int) Math.ceil((index + interval + 0.01f) * sliceStep + sliceExtra);

            // The canvas is already offset by the scroll, so the destination starts at the scroll
            // position and spans one view width, widened by 1% of a width on each side. The
            // example above gives 529 to 1631.
            dstRect.left = (int) Math.floor((index + interval - 0.01f) * getWidth());
            dstRect.right = (int) Math.ceil((index + interval + 1 + 0.01f) * getWidth());

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
            canvas.drawBitmap(wallpaperBitmap, srcRect, dstRect, null);
        }
    }

    @Override
    public final void onPageIdle() {
    }

    @Override
    public final void onPageScroll(int progress) {
        super.onPageScroll(progress);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super swallows every touch, so neither the pager nor its
        // pages react to input.
        return true;
    }

    @Override
    public final void onPageEvent(int pageIndex, boolean visible) {

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        updateParallax(getScrollX());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (!isInEditMode()) {
            dstRect.top = 0;
            dstRect.bottom = h;

            if (wallpaperBitmap != null) {
                if (wallpaperBitmap.getWidth() < getWidth() && wallpaperBitmap.getWidth() < wallpaperBitmap.getHeight() && parallaxMode == 1) {
                    ErrorLogger.logError("Invalid bitmap bounds for the current device, parallax effect will not work.");
                }

                // ratio scales the bitmap height to the view height. In mode 1, sliceExtra is the
                // view width in bitmap pixels, and sliceStep is half of the leftover width split
                // over pageSize pages. Example: a 2160 × 1920 bitmap and a 540 × 960 view give
                // ratio 0.5, sliceExtra 1080 and sliceStep 270.
                float ratio = (float) getHeight() / wallpaperBitmap.getHeight();
                switch (parallaxMode) {
                    case 0:
                        srcRect.top = (int) ((wallpaperBitmap.getHeight() - (wallpaperBitmap.getHeight() / ratio)) / 2);
                        srcRect.bottom = wallpaperBitmap.getHeight() - srcRect.top;

                        sliceStep = (int) Math.ceil(wallpaperBitmap.getWidth() / (float) pageSize);
                        sliceExtra = sliceStep;

                        break;
                    default:
                        srcRect.top = 0;
                        srcRect.bottom = wallpaperBitmap.getHeight();

                        sliceExtra = (int) Math.ceil(getWidth() / ratio);
                        sliceStep = (int) Math.ceil(((wallpaperBitmap.getWidth() - sliceExtra) / (float) pageSize) * parallaxRatio);

                        break;
                }

                // Sets the horizontal rects for scroll 0, since onDraw needs them before any
                // scroll happens.
                updateParallax(0);
            }
        }
    }
}
