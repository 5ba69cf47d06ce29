/*
 * Draws a touch ripple on a host view's canvas. start() takes the touch point and sets the center
 * and maximum radius. The view's drawing then calls draw(), which grows the radius by one frame
 * each call and reposts invalidateTask through the handler to ask for the next frame. init() must
 * run first, because it creates the handler and the paint that start() and draw() use. width and
 * height come only from setSize(). When the radius reaches its maximum, the ripple either stays
 * drawn or enters a frame-counted fade, and any FinishCallback is notified.
 */
package com.evsavel.duprivacylock.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.app.v;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

/**
 * Ripple Animator.
 * 水波辉光效果类。
 */
public final class RippleAnimator {
    /** View. */
    View view;
    private Handler handler;
    /**
     * This is the number of milliseconds per frame. progress counts frames, so the elapsed time is
     * progress * frameDelay.
     */
    private int frameDelay = 10;
    /**
     * This is the time in ms for the radius to grow from offset to maxRadius. It also sets how
     * long the fade phase lasts.
     */
    private int totalDuration = 400;
    /**
     * This is the length of the scale animation built in setSize(). It is separate from
     * totalDuration.
     */
    private int duration;
    private float scale;
    // Is running flag.
    private boolean running = false;
    /**
     * This is the frame counter. It is reset at start, at finish, at the end of a fade and on
     * cancel.
     */
    private float progress = 0;
    /**
     * offset is the extra radius built up while decelerating. Each computeRadius() call adds speed
     * to it.
     */
    private float offset = 0;
    private float speed = 0;
    private int fillColor;
    private int paintColor;
    private int width;
    private int height;
    /** Center x. */
    private float centerX = -1;
    private float centerY = -1;
    private float maxRadius = 0;
    private Boolean useCenter;
    private Boolean longPress;
    private Boolean decelerating = false;
    private Boolean stayVisible = false;
    /**
     * When mode is 1, or useCenter is set, the ripple is centered in the view, and mode 1 also
     * captures the drawing cache. When mode is 2, maxRadius starts as the whole longer side rather
     * than half of it.
     */
    private Integer mode;
    private int tempCount;
    private Paint paint;
    private Boolean circular = true;
    private Boolean finished = false;
    private Boolean fading = false;
    private Boolean animateScale;
    private FinishCallback callback;
    private Bitmap drawingCache;
    private ScaleAnimation scaleAnimation;
    /**
     * This task is posted with a delay of frameDelay so that the view redraws and draw() runs
     * again.
     */
    private final Runnable invalidateTask = new InvalidateTask(this);
    private Path clipPath = null;

    /**
     * 构造函数，创建 水波辉光界面元素。
     * @param view  被标记的界面元素
     */
    public RippleAnimator(final View view) {
        this.view = view;
    }

    /**
     * 初始化界面元素的水波辉光效果.
     */
    public void init() {
        paintColor = 0x2E000000;
        mode = 0;
        stayVisible = false;
        circular = true;
        animateScale = false;
        useCenter = false;
        longPress = false;
        tempCount = 0;
        handler = new Handler();
        scale = 1.03f;
        fillColor = 0x0D000000;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paintColor);
    }

    /**
     * 绘制背景填充；水波结束且保持显示时再叠加水波颜色。
     * 渐隐阶段推进进度并安排下一帧。
     */
    private void drawRipple(final Canvas canvas) {
        // This local paint fills the background in fillColor. The field paint keeps paintColor for
        // the ripple itself.
        Paint paint = new Paint();
        if (fading) {
            // Each draw during a fade advances one frame. With 400 ms and 10 ms frames, 41 * 10 =
            // 410 > 400, so the fade ends after 41 frames and one final redraw is requested.
            progress++;
            if (totalDuration < progress * frameDelay) {
                progress = 0;
                fading = false;
                view.invalidate();
            } else {
                handler.postDelayed(invalidateTask, frameDelay);
            }
        }
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        if (circular) {
            // The division is integer division, done before the float conversion, so a width of
            // 101 gives a center of 50.0.
            float centerX = width / 2;
            float centerY = height / 2;
            // The radius is half the longer side. For 200x100 the circle has radius 100 around
            // (100, 50).
            float radius = Math.max(width, height) / 2.0f;
            canvas.drawCircle(centerX, centerY, radius, paint);
            // After a finished ripple that stays visible, the ripple color is laid over the fill.
            if (!running && finished && !fading) {
                canvas.drawCircle(centerX, centerY, radius, this.paint);
            }
        } else {
            // The rectangle uses the measured size rather than the width and height passed to
            // setSize().
            Rect rect = new Rect(0, 0,
                    view.getMeasuredWidth(),
                    view.getMeasuredHeight());
            canvas.drawRect(rect, paint);
            if (!running && finished && !fading) {
                canvas.drawRect(rect, this.paint);
            }
        }
    }

    /**
     * The radius grows linearly from offset. For maxRadius 200 and duration 400, a time of 100
     * gives offset + 50. A duration of zero or less returns maxRadius at once, so the ripple
     * finishes on its first frame.
     */
    private float computeRadius(final float time, final float duration) {
        if (decelerating) {
            offset += speed;
        }
        if (duration > 0) {
            return offset + (maxRadius * time / duration);
        }
        return maxRadius;
    }

    /**
     * Draw the current ripple frame.
     * @param canvas Canvas object.
     */
    public void draw(final Canvas canvas) {
        if (running) {
            float time = progress * frameDelay;
            float radius = computeRadius(time, totalDuration);
            // Reaching maxRadius ends growth. All per-run state is reset here, so the next start()
            // begins clean.
            if (radius >= maxRadius) {
                finished = true;
                running = false;
                progress = 0;
                decelerating = false;
                offset = 0;
                speed = 0;
                // Call callback listener.
                if (callback != null) {
                    callback.onFinished();
                }
                // Stop and keep visible if specified.
                if (stayVisible) {
                    drawRipple(canvas);
                }
                // Setting fading and posting one frame hands the remaining frames to the fade
                // counting in drawRipple().
                if (!stayVisible) {
                    fading = true;
                    handler.postDelayed(invalidateTask, frameDelay);
                }
            } else {
                // During a long press no next frame is posted. The radius advances only when
                // something else invalidates the view.
                if (!longPress) {
                    handler.postDelayed(invalidateTask, frameDelay);
                }
                boolean hasClip = false;
                if (circular) {
                    // Clip the drawing to the circle.
                    canvas.save();
                    try {
                        if (clipPath != null && !clipPath.isEmpty()) {
                            canvas.clipPath(clipPath);
                            // hasClip also decides whether the ripple circle is drawn. If clipPath
                            // is empty or null, or clipping throws, only the fill is drawn.
                            hasClip = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                drawRipple(canvas);
                // The color is set again on every frame, so a setRippleColor() call made mid-run
                // takes effect on the next frame.
                paint.setColor(paintColor);
                if (hasClip) {
                    canvas.drawCircle(centerX, centerY, radius, paint);
                }
                if (circular) {
                    canvas.restore();
                }
                // Advancing after drawing makes the first frame use time 0, that is, a radius of
                // offset alone.
                progress++;
            }
        } else if (stayVisible) {
            drawRipple(canvas);
        }
    }

    /**
     * Set the view size.
     * @param w Width.
     * @param h Height.
     */
    public void setSize(final int w, final int h) {
        width = w;
        height = h;
        if (circular) {
            // The clip is the oval inscribed in a square with side max(w, h) at the origin. For
            // 100x60 that oval spans 0..100 on both axes.
            int max = Math.max(w, h);
            clipPath = new Path();
            try {
                clipPath.addOval(new RectF(0, 0, max, max),
                        Path.Direction.CW);
                clipPath.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A null clipPath makes draw() skip both the clipping and the ripple circle.
                clipPath = null;
            }
        }
        if (animateScale) {
            // The animation scales about the center and repeats once in reverse, so the view grows
            // to scale and returns. setDuration() must come before setSize(), because duration is
            // read here.
            scaleAnimation = new ScaleAnimation(1f,
                    scale, 1f,
                    scale, w / 2, h / 2);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(1);
        }
    }

    /**
     * Start the ripple.
     * @param event MotionEvent
     * @param isLongClick Is Long Click.
     */
    public void start(final MotionEvent event,
            final Boolean isLongClick) {
        // The long-press flag is stored even when the start below is ignored.
        longPress = isLongClick;
        float x = event.getX();
        float y = event.getY();
        // A start request is ignored while the view is disabled or a ripple is running.
        if (view.isEnabled() && !running) {
            if (animateScale) {
                if (scaleAnimation != null) {
                    view.startAnimation(scaleAnimation);
                }
            }
            // Ensure the paint is opaque.
            paint.setAlpha(255);
            progress = 0;
            decelerating = false;
            offset = 0;
            speed = 0;
            fading = false;
            // Unless mode is 2 the maximum is half the longer side. For 200x100 that is 100.
            float max = Math.max(width, height);
            if (mode != 2) {
                max /= 2.0f;
            }
            maxRadius = max;
            if (!useCenter && mode != 1) {
                // Grow from the touch point to the farthest corner.
                PointF point1 = new PointF(x, y);
                PointF point2 = new PointF(0, 0);
                PointF point3 = new PointF(width, 0);
                PointF point4 = new PointF(0, height);
                PointF point5 = new PointF(width, height);
                int dis1 = 0;
                int dis2 = 0;
                int dis3 = 0;
                int dis4 = 0;
                // maxRadius becomes the largest absolute value, truncated to int, of the four
                // results for the touch point paired with each corner.
                dis1 = (int) v.a(
                        point2, point1);
                dis2 = (int) v.a(
                        point3, point1);
                dis3 = (int) v.a(
                        point4, point1);
                dis4 = (int) v.a(
                        point5, point1);
                maxRadius = Math.abs(dis1);
                if (maxRadius < Math.abs(dis2)) {
                    maxRadius = Math.abs(dis2);
                }
                if (maxRadius < Math.abs(dis3)) {
                    maxRadius = Math.abs(dis3);
                }
                if (maxRadius < Math.abs(dis4)) {
                    maxRadius = Math.abs(dis4);
                }
                centerX = x;
                centerY = y;
            } else {
                // Integer division of the measured size gives the center. For 101x50 that is (50,
                // 25).
                centerX = view.getMeasuredWidth() / 2;
                centerY = view.getMeasuredHeight() / 2;
            }
            running = true;
            // The cache is captured only once and is kept across later starts.
            if (mode == 1 && drawingCache == null) {
                drawingCache = view.getDrawingCache(true);
            }
            // Invalidating triggers the first draw(), which then keeps itself going through
            // invalidateTask.
            view.invalidate();
        }
    }

    /**
     * Perform click action on the parent AdapterView.
     * @param isLongClick boolean
     */
    public void performClick(final Boolean isLongClick) {
        // Nothing happens unless the parent is an AdapterView. The call is then forwarded to the
        // parent's item click or item long-click listener, if one is set.
        if (view.getParent() instanceof AdapterView<?>) {
            AdapterView<?> parent =
                    (AdapterView<?>) view.getParent();
            int position = parent.getPositionForView(view);
            long itemId = parent.getItemIdAtPosition(position);
            // check for long clicks first
            if (isLongClick) {
                if (parent.getOnItemLongClickListener() != null) {
                    parent.getOnItemLongClickListener().onItemLongClick(
                            parent, view, position, itemId);
                }
            } else {
                if (parent.getOnItemClickListener() != null) {
                    parent.getOnItemClickListener().onItemClick(
                            parent, view, position, itemId);
                }
            }
        }
    }

    /**
     * Cancel the animation.
     */
    public void cancel() {
        // finished is left unchanged, so a ripple that finished and stayed visible can still show
        // its overlay.
        progress = 0;
        fading = false;
        running = false;
        view.invalidate();
    }

    public Boolean isFinished() {
        return finished;
    }

    public Boolean isStayVisible() {
        return stayVisible;
    }

    public void setStayVisible(final Boolean isVisible) {
        stayVisible = isVisible;
        // Turning stayVisible on clears finished, so the overlay is hidden until the next run
        // ends. Turning it off while idle starts a fade.
        if (stayVisible) {
            finished = false;
        } else if (!running) {
            fading = true;
        }
        view.invalidate();
    }

    public void setRippleColor(final int color) {
        paintColor = color;
    }

    public void setFillColor(final int color) {
        fillColor = color;
    }

    public void setUseCenter(final Boolean use) {
        useCenter = use;
    }

    public void setScale(final float scalex) {
        // The scale is fixed at 1.03.
        scale = 1.03f;
    }

    public void setDuration(final int timeDuration) {
        duration = timeDuration;
    }

    public void setTotalDuration(final int duration) {
        totalDuration = duration;
    }

    public void setFrameDelay(final int delay) {
        // The frame delay is fixed at 10 ms.
        frameDelay = 10;
    }

    /**
     * Restarting the frame count makes the radius grow again from offset. The argument is not
     * read.
     */
    public void resetProgress(final int duration) {
        progress = 0;
    }

    /**
     * decelerating is set before computeRadius() runs, so that call already adds the previous
     * speed to offset. For example, with maxRadius 200, totalDuration 400 and progress 10, time is
     * 100, radius is 50, remaining is 150, and 400 - 100 - 200 > 0 gives a speed of 7.5 per frame.
     * Within 200 ms of the end, the remaining radius is divided by 40 instead.
     */
    public void decelerate() {
        decelerating = true;
        float time = progress * frameDelay;
        float radius = computeRadius(time, totalDuration);
        float remaining = maxRadius - radius;
        if (totalDuration - time - 200 <= 0) {
            speed = remaining / 40;
        } else {
            speed = remaining / 20;
        }
    }

    public Boolean isCircular() {
        return circular;
    }

    /**
     * A new shape affects the clip path only at the next setSize(). The invalidate redraws the
     * fill in the new shape.
     */
    public void setCircular(final Boolean value) {
        circular = value;
        view.invalidate();
    }

    public void setLongPress(final Boolean longPress) {
        this.longPress = longPress;
    }

    /**
     * @return true while no ripple is running.
     */
    public Boolean isRunning() {
        return !running;
    }

    public void setCallback(final FinishCallback newCallback) {
        callback = newCallback;
    }
}
