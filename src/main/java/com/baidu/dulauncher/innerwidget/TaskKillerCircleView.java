/*
 * An ImageView that replaces normal image drawing with its own: a bitmap, a grey full ring, a
 * colored progress arc starting at the top and, unless in the hotseat or hidden, a label below.
 * setImageBitmap stores the bitmap in a static field shared by all instances; setup must follow
 * it, because it sizes the ring from that bitmap and builds the paints. setInHotSeat and
 * setTextVisiblity also rely on setup having run. startAnimation begins a 1 s timed animation that
 * onDraw advances frame by frame, and when it ends the listener's onHide is called.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.dulauncher.pool.ViewSnapshotCache;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.R;

public class TaskKillerCircleView extends ImageView {
    /**
     * 进度环半径以及粗细处理
     */
    private static int strokeWidth = 0;
    /**
     * 进度环的直径
     */
    private static int arcInset = 0;
    /**
     * 阴影的宽度缓存
     */
    private static int shadowWidth = 0;
    /**
     * 进度环颜色
     */
    private static final int[] idleColors = {0xffc2c2c2,0xffc2c2c2};
    /**
     * 当内存占用小于80时的进度环颜色
     */
    private static final int[] lowColors = {0xff1ebc4f, 0xff1ebc4f};
    /**
     * 当内存占用在80-90时的进度环颜色
     */
    private static final int[] warnColors = {0xffff7e00, 0xffffd800};
    /**
     * 当内存占用大于90时的进度环颜色
     */
    private static final int[] dangerColors = {0xffee0000, 0xffff6565};

    /**
     * Shared by every instance and replaced by any setImageBitmap call.
     */
    private static Bitmap circleBitmap;
    /**
     * Shared label paint whose color setTextColorMode switches for all instances.
     */
    private static Paint textPaint;
    private static float textHeight;
    private int drawWidth;
    private int drawHeight;
    /**
     * 渐变旋转矩阵。
     */
    private Matrix rotateMatrix;
    /**
     * 进度环画笔，运行时设定渐变
     */
    private Paint arcPaint;
    /**
     * Offsets shared with TaskKiller: x is the bitmap's top, y its left, width the label's start
     * x, and height the left offset used outside the hotseat.
     */
    private WidgetInfo layoutInfo;
    /**
     * 主气环环
     */
    private RectF arcRect;

    /**
     * 内存控件重画区域。
     */
    private Rect clipRect;
    /**
     * 提示文字字体
     */
    private Typeface labelTypeface;
    private boolean animating = false;
    private int minValue = Integer.MAX_VALUE;
    private int maxValue = Integer.MAX_VALUE;
    private int percent = 0;
    private long animStartTime = 0L;
    /**
     * 进度盘的进度。
     */
    private float animStartPercent;
    /**
     * 0 means idle, 1 drains animStartPercent to 0, and 2 moves toward targetPercent; onDraw sets
     * it back to 0 once 1 s has passed.
     */
    private int animMode = 0;
    private float targetPercent;
    private WidgetLifecycle animListener = null;
    private boolean showText = true;
    private boolean inHotSeat = false;

    public TaskKillerCircleView(Context context) {
        super(context);
        rotateMatrix = new Matrix();
    }

    public TaskKillerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateMatrix = new Matrix();
    }

    public TaskKillerCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rotateMatrix = new Matrix();
    }

    public final void setup(int progress, WidgetInfo info) {
        Context context = getContext();
        drawWidth = circleBitmap.getWidth();
        drawHeight = circleBitmap.getHeight();
        layoutInfo = info;
        arcInset = drawWidth * 110 / 208;
        if (arcPaint == null) {
            arcPaint = new Paint();
            arcPaint.setStrokeJoin(Paint.Join.ROUND);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            arcPaint.setDither(true);
        }
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // A value of 0 means not yet loaded, so the resource is read once for all instances.
        if (strokeWidth == 0) {
            strokeWidth = (int) android.support.v4.app.v.f(R.dimen.kill_bar_stroke);
        }
        if (shadowWidth == 0) {
            shadowWidth = getResources().getDimensionPixelSize(R.dimen.kill_shadow_width);
        }
        arcPaint.setStrokeWidth(strokeWidth);
        // Needs layoutInfo and arcPaint, both assigned above.
        setPercent(progress, false);
        labelTypeface = AppSettings.getInstance().getLabelTypeface();
        // 杀内存提示文字
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(4, 0, 2, 0xdd000000);
        LauncherConfig lp = AppSettings.getInstance().getProfileProvider().getConfig();
        textPaint.setTextSize(lp.labelTextSize);
        // Full line height of the label font, used to place the text below the bitmap.
        textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        // In the hotseat the view measures itself and centers the bitmap in that width; otherwise
        // y takes the offset TaskKiller stored in height.
        if (inHotSeat) {
            this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = getMeasuredWidth();
            if (h > 0 && circleBitmap != null) {
                layoutInfo.y = (h - circleBitmap.getWidth()) / 2;
            }
        } else {
            layoutInfo.y = layoutInfo.height;
        }
        layoutArc();
    }

    private void layoutArc() {
        int gap = (int) (drawWidth * 110.0 / 208.0);
        // With a 208 px bitmap, gap is 110 and temp is 49, so the arc box is 110 px square,
        // starting 49 px in from the bitmap's left and top.
        int temp = (drawWidth - gap) / 2;
        this.arcRect = new RectF();
        arcRect.set(temp + layoutInfo.y, temp + layoutInfo.x,
                temp + layoutInfo.y + gap, temp + layoutInfo.x + gap);
        // Label start x: the bitmap's center minus half the text width, which centers the label
        // under the bitmap.
        layoutInfo.width = (int) ((2 * layoutInfo.y + drawWidth) / 2 - textPaint
                .measureText(layoutInfo.label) / 2);
        clipRect = new Rect(layoutInfo.y + arcInset, layoutInfo.x + arcInset,
                layoutInfo.y + drawWidth - arcInset, layoutInfo.x + drawHeight - arcInset);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only the static field is set and ImageView's own image stays unset, so every instance
        // draws the last bitmap set.
        circleBitmap = bm;
    }

    public void setPercent(int p, boolean draw) {
        percent = p;
        // The gradient is centered on the view's horizontal middle and the bitmap's vertical
        // middle; rotating it by -90 degrees starts the sweep at the top, where the arc begins.
        int centerX = getMeasuredWidth() / 2;
        int centerY = layoutInfo.x + drawHeight / 2;
        rotateMatrix.setRotate(-90.0F, centerX, centerY);
        final SweepGradient gradient;
        // Below 80 uses lowColors, 80 to 89 uses warnColors, and 90 or more uses dangerColors.
        if (p < 80)
            gradient = new SweepGradient(centerX, centerY, lowColors, null);
        else if (p < 90) {
            gradient = new SweepGradient(centerX, centerY, warnColors, null);
        } else {
            gradient = new SweepGradient(centerX, centerY, dangerColors, null);
        }
        gradient.setLocalMatrix(rotateMatrix);
        arcPaint.setShader(gradient);
        ViewSnapshotCache.getInstance().invalidate(this);
        // The view redraws only when asked; onDraw passes false in the idle branch, so idle
        // drawing does not schedule another frame.
        if (Build.VERSION.SDK_INT >= 11 && draw)
            invalidate();
    }

    public void setTaskKillerAnimListener(WidgetLifecycle animListener) {
        this.animListener = animListener;
    }

    public final void startAnimation(int targetPercent) {
        this.targetPercent = targetPercent;
        // The start time is wall-clock milliseconds, which onDraw compares with the current time.
        animStartTime = System.currentTimeMillis();
        animMode = 2;
        invalidate();
    }

    /**
     * Affects every instance, and does nothing until some setup has created the paint; light mode
     * keeps the shadow but makes its color fully transparent.
     */
    public static void setTextColorMode(boolean dark) {
        if (textPaint != null) {
            if (dark) {
                textPaint.setColor(android.support.v4.app.v.e(R.color.circle_text_color_dark));
                textPaint.setShadowLayer(4, 0, 2, 0xdd000000);
            } else {
                textPaint.setColor(android.support.v4.app.v.e(R.color.circle_text_color_light));
                textPaint.setShadowLayer(4, 0, 2, 0x00000000);
            }
        }
    }

    private void drawProgressRing(Canvas canvas) {
        // Leaves arcPaint with a grey shader; a later setPercent call restores the colored
        // gradient.
        arcPaint.setShader(new SweepGradient(0, 0, idleColors, null));
        canvas.drawArc(arcRect, 0F, 360F, false, arcPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        // Recenters the bitmap in the current width on every frame, overwriting the y set by
        // setup.
        layoutInfo.y = (viewWidth - drawWidth) / 2;
        int gap = (int) (drawWidth * 110.0 / 208.0);
        int temp = (drawWidth - gap) / 2;
        arcRect.set(temp + layoutInfo.y, temp + layoutInfo.x,
                temp + layoutInfo.y + gap, temp + layoutInfo.x + gap);
        layoutInfo.width = (int) ((2 * layoutInfo.y + drawWidth) / 2 - textPaint.measureText(layoutInfo.label) / 2);
        clipRect.set(layoutInfo.y + arcInset, layoutInfo.x + arcInset, layoutInfo.y + drawWidth
                - arcInset, layoutInfo.x + drawHeight - arcInset);
        canvas.drawBitmap(circleBitmap, layoutInfo.y, layoutInfo.x, null);
        if (animMode != 0) {
            int percentValue = 0;
            if (animMode == 1) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - animStartTime < 1000L) {
                    // Linear drain: with a start of 60, 250 ms in gives 60 * 0.75 = 45.
                    percentValue = (int) (animStartPercent * (1.0F - (currentTime - animStartTime) / 1000.0F));
                } else {
                    animMode = 0;
                    percentValue = 0;
                    percent = 0;
                    if (animListener != null) {
                        animListener.onShow();
                    }
                }
            } else if (animMode == 2) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - animStartTime < 1000L) {
                    // Example: percent 70 and target 49 at 500 ms give 500 * -21 / 1000 = -10.5,
                    // so (int) -10 + 70 = 60.
                    percentValue = (int) ((currentTime - animStartTime) * (targetPercent - percent) / 1000.0F) + percent;
                } else {
                    animMode = 0;
                    percentValue = (int) targetPercent;
                    percent = percentValue;
                    if (animListener != null) {
                        animListener.onHide();
                    }
                }
            }
            drawProgressRing(canvas);
            // setPercent saves this frame's value into percent, so the next frame steps from the
            // last drawn value rather than the start value; it also replaces the grey shader with
            // the colored one.
            setPercent(percentValue, true);
            // Sweep in degrees clockwise from the top: 50 percent gives 180.
            canvas.drawArc(arcRect, -90.0F, (int) (percent / 100.0F * 360.0F), false, arcPaint);
            if (!inHotSeat && showText) {
                // The typeface is swapped in and then restored because textPaint is shared with
                // other instances.
                Typeface olddroid = textPaint.getTypeface();
                textPaint.setTypeface(labelTypeface);
                canvas.drawText(layoutInfo.label, layoutInfo.width, layoutInfo.x + drawHeight + textHeight, textPaint);
                textPaint.setTypeface(olddroid);
            }
            // Invalidating the clip region schedules the next animation frame.
            invalidate(clipRect);
        } else {
            drawProgressRing(canvas);
            setPercent(percent, false);
            canvas.drawArc(arcRect, -90.0F, (int) (percent / 100.0F * 360.0F), false, arcPaint);
            if (!inHotSeat && showText) {
                Typeface olddroid = textPaint.getTypeface();
                textPaint.setTypeface(labelTypeface);
                canvas.drawText(layoutInfo.label, layoutInfo.width, layoutInfo.x + drawHeight + textHeight, textPaint);
                textPaint.setTypeface(olddroid);
            }
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        int width = 0;
        int height = 1;
        // Without a bitmap the view measures to zero content, and drawWidth and drawHeight become
        // -1.
        if (circleBitmap == null) {
            drawWidth = -1;
            drawHeight = -1;
            height = 0;
        } else {
            width = drawWidth;
            height = drawHeight;
            if (width <= 0)
                width = 1;
            if (height <= 0) {
                height = 1;
            }
        }
        int finalWidth = 0;
        int finalHeight = 0;
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        int pTop = getPaddingTop();
        int pBottom = getPaddingBottom();
        int widthResult = Math.max(width + (pLeft + pRight), getSuggestedMinimumWidth());
        int heightResult = Math.max(height + (pTop + pBottom), getSuggestedMinimumHeight());
        // Bitmap size plus padding, at least the suggested minimum, then fitted to the parent's
        // spec.
        finalWidth = resolveSize(widthResult, wSpec);
        finalHeight = resolveSize(heightResult, hSpec);
        setMeasuredDimension(finalWidth, finalHeight);
    }

    public void setInHotSeat(boolean inHotSeat) {
        this.inHotSeat = inHotSeat;
        // layoutArc reads layoutInfo and textPaint, so setup must already have run.
        layoutArc();
        invalidate();
    }

    public void setTextVisiblity(boolean visiblity) {
        showText = visiblity;
        layoutArc();
        invalidate();
    }
}
