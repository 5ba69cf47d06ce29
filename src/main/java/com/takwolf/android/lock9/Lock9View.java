/*
 * Lays the nine dots out in a centred square, tracks one touch stroke and reports to a
 * Lock9ViewCallback: the dot rectangles after each layout, each newly hit dot, the finished
 * pattern and the clear. The callback's answer to onPatternFinished decides whether the stroke
 * turns red and how long it stays before clearTask removes it. Drawing of the selected dots and
 * lines can be hidden, except while the static settingNewPattern flag is set; that flag is shared
 * by every instance.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own 3x3 pattern view. The user joins dots with one stroke; on release the joined dots
 * go to the callback as the digits 1 to 9, and the drawing is cleared after a short pause.
 */
public class Lock9View extends View {
    /** True while a new pattern is being set: the stroke is then always drawn. */
    public static boolean settingNewPattern = false;
    /** The theme package whose lock screen has a light background (dark text on it). */
    public static final String LIGHT_THEME_PACKAGE = "com.evsavel.duprivacylock.theme.light";
    /** The theme package that the lock screens use by default. */
    public static final String DEFAULT_THEME_PACKAGE = "com.evsavel.duprivacylock.theme.default";

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF[] centers = new PointF[9];
    /**
     * Dot indexes 0 to 8 in the order they were joined; each appears at most once.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    private float radius;
    private float touchX;
    private float touchY;
    /**
     * Set from the callback's verdict; it turns dots and lines red and drops the trailing line to
     * the finger.
     */
    private boolean wrong;
    private boolean hideDrawPattern;
    private Vibrator vibrator;
    private Lock9ViewCallback callBack;

    /**
     * Posted after release and removed on the next DOWN, so a pending clear does not wipe a new
     * stroke.
     */
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStrokeWidth(8f);
        linePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            centers[i] = new PointF();
        }
    }

    public void setCallBack(Lock9ViewCallback callBack) {
        this.callBack = callBack;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public void setHideDrawPattern(boolean hide) {
        this.hideDrawPattern = hide;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cells are sized from the shorter side; e.g. 900x1200 gives cell 300, left 0, top 150 and
        // radius 60.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f;
        float top = (h - cell * 3) / 2f;
        radius = cell / 5f;
        Rect[] rects = new Rect[9];
        for (int i = 0; i < 9; i++) {
            // Index i sits at column i % 3 and row i / 3, so 0 to 2 is the top row.
            centers[i].set(left + cell * (i % 3) + cell / 2, top + cell * (i / 3) + cell / 2);
            rects[i] = rectOf(i);
        }
        if (callBack != null) {
            // A callback set after layout gets no rectangles until the next size change.
            callBack.onDotsLaidOut(rects);
        }
    }

    private Rect rectOf(int i) {
        return new Rect((int) (centers[i].x - radius), (int) (centers[i].y - radius),
                (int) (centers[i].x + radius), (int) (centers[i].y + radius));
    }

    /** The dot under (x, y), or -1. */
    private int dotAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centers[i].x;
            float dy = y - centers[i].y;
            // The hit area has 1.5 times the radius (2.25 is 1.5 squared), far larger than the
            // drawn dot of radius / 2; the first match in index order wins.
            if (dx * dx + dy * dy <= radius * radius * 2.25f) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearTask);
                // DOWN starts a new pattern and drops whatever the previous stroke left on screen.
                selected.clear();
                wrong = false;
                // fall through: the first touch may already hit a dot
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(touchX, touchY);
                // Revisiting a dot adds nothing, so no digit repeats; dots passed over between two
                // hits are not added.
                if (dot >= 0 && !selected.contains(dot)) {
                    selected.add(dot);
                    if (vibrator != null) {
                        vibrator.vibrate(20L);
                    }
                    if (callBack != null) {
                        callBack.onDotAdded(dot, centers[dot], rectOf(dot));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no callback or no dot joined, wrong keeps the false it got at DOWN.
                if (!selected.isEmpty() && callBack != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int i : selected) {
                        // Digits are index + 1; e.g. indexes 0, 1, 2, 4 give "1235".
                        pattern.append(i + 1);
                    }
                    wrong = !callBack.onPatternFinished(pattern.toString());
                }
                // A wrong pattern stays 600 ms before clearing, a right one 200 ms.
                postDelayed(clearTask, wrong ? 600L : 200L);
                break;
            default:
                break;
        }
        // Redraws on every event, so the trailing line follows the finger.
        invalidate();
        // Consuming every event, DOWN included, keeps the rest of the stroke coming here.
        return true;
    }

    /** Clears the drawn pattern and tells the callback. */
    public void clearPattern() {
        selected.clear();
        wrong = false;
        invalidate();
        if (callBack != null) {
            callBack.onPatternCleared();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = wrong ? Color.RED : Color.WHITE;
        for (int i = 0; i < 9; i++) {
            // A dot is filled only when it is selected and the pattern is visible; otherwise it is
            // drawn as a grey outline.
            boolean on = selected.contains(i) && (settingNewPattern || !hideDrawPattern);
            dotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            dotPaint.setColor(on ? color : Color.LTGRAY);
            dotPaint.setStrokeWidth(3f);
            canvas.drawCircle(centers[i].x, centers[i].y, radius / 2, dotPaint);
        }
        // With hiding on, the dots above are already plain outlines and no lines are drawn.
        if (hideDrawPattern && !settingNewPattern) {
            return;
        }
        linePaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            PointF from = centers[selected.get(i - 1)];
            PointF to = centers[selected.get(i)];
            canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
        }
        // The trailing segment from the last dot to the finger is left out once the pattern is
        // judged wrong.
        if (!selected.isEmpty() && !wrong && isPressed()) {
            PointF last = centers[selected.get(selected.size() - 1)];
            canvas.drawLine(last.x, last.y, touchX, touchY, linePaint);
        }
    }
}
