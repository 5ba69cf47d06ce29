/*
 * Draws the section keys of the all-apps list as a vertical strip and turns touches on it into
 * section jumps. Each key gets an equal slice of the view height. The slice under the finger picks
 * the key, which is sent to the SectionNavigator and shown in an optional hint TextView. Keys in
 * the set passed to setCurrentScrrenKey are drawn in opaque white and the rest in translucent
 * white. The "KEY_FAV" key is drawn as a bitmap that exists only while the view is attached.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.HashSet;

public class BdLetterSideBar extends View {
    private SectionNavigator mListener;
    private TextView mTextView;
    /**
     * Index of the last key reported. -1 means none, so the first touch on any key reports it.
     */
    private int mSelectedIndex = -1;
    private Paint mPaint = new Paint();
    private ArrayList<String> mKeys = new ArrayList<String>();
    private HashSet<String> mHighlightKeys = new HashSet<String>();

    /**
     * Decoded on attach and recycled on detach, so it is null whenever the view is off the window.
     */
    private Bitmap mIconBitmap;

    public BdLetterSideBar(Context context) {
        super(context);
    }

    public BdLetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdLetterSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setKeyList(ArrayList<String> keyList) {
        mKeys.clear();
        mKeys.addAll(keyList);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIconBitmap == null) {
            mIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.side_card_new);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIconBitmap != null) {
            mIconBitmap.recycle();
            mIconBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKeys.size() > 0) {
            int height = getHeight();
            int width = getWidth();
            // Integer division: a 500 px view with 12 keys gives slices of 41 px, leaving 8 px
            // unused at the bottom.
            int singleHeight = height / mKeys.size();
            for (int i = 0; i < mKeys.size(); i++) {
                String label = mKeys.get(i);
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.side_text_size));
                if (mHighlightKeys.contains(label)) {
                    mPaint.setColor(Color.parseColor("#ffffff"));
                } else {
                    mPaint.setColor(Color.parseColor("#33ffffff"));
                }
                if("KEY_FAV".equals(label) && mIconBitmap != null){
                    float left =  width / 2 - mIconBitmap.getWidth()/2;
                    // Text baselines sit three quarters of the way down each slice. For the icon,
                    // the same value marks its top edge.
                    float top = singleHeight * i + singleHeight * 0.75f;
                    canvas.drawBitmap(mIconBitmap, left, top, mPaint);
                }else{
                    float x = width / 2 - mPaint.measureText(mKeys.get(i)) / 2;
                    float y = singleHeight * i + singleHeight * 0.75f;
                    canvas.drawText(mKeys.get(i), x, y, mPaint);
                }
                // Resetting the paint stops the color carrying over to the next key, which is why
                // size and antialiasing are set again on each pass.
                mPaint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = mSelectedIndex;
        final SectionNavigator listener = mListener;
        int c = 0;
        if (mKeys.size() > 0 && getHeight() != 0) {
            // Maps the touch to a slice: y = 250 in a 500 px view with 12 keys gives index 6.
            // Indexes outside 0 to size-1, from dragging past the ends, are ignored below.
            c = (int) (y / getHeight() * mKeys.size());
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
                invalidate();
                if (mTextView != null) {
                    mTextView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The listener is notified only when the key changes, so dragging within one slice
                // fires once.
                if (oldSelected != c && c >= 0 && c < mKeys.size()) {
                    if (listener != null) {
                        listener.scrollToSection(mKeys.get(c));
                    }
                    if (mTextView != null) {
                        mTextView.setText(mKeys.get(c));
                        mTextView.setVisibility(View.VISIBLE);
                    }
                    mSelectedIndex = c;
                    invalidate();
                }
                break;
        }
        // Returning true without calling super consumes every event, so the view's own touch
        // handling never runs.
        return true;
    }

    public void setOnTouchingLetterChangedListener(SectionNavigator listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's set itself, not a copy, so later changes to it show on the next redraw.
     */
    public void setCurrentScrrenKey(HashSet<String> visibleKeys) {
        mHighlightKeys = visibleKeys;
        invalidate();
    }
}
