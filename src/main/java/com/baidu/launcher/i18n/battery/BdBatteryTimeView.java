/*
 * Rolling text built from two stacked TextView children: child 0 shows the current text and child
 * 1 the incoming text. setTextWithAnimation runs a 600 ms ValueAnimator that moves the current
 * child out by up to one height while the next child slides in from the other side. At the end the
 * current child takes the new text and the next child is hidden. Both children must exist in the
 * inflated layout, since onFinishInflate looks them up.
 */
package com.baidu.launcher.i18n.battery;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带滚动效果的TextView
 *
 */
public class BdBatteryTimeView extends FrameLayout implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    private TextView mCurrentText = null;
    private TextView mNextText;
    private CharSequence mText = null;
    private ValueAnimator mAnimator = null;

    public BdBatteryTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimator = new ValueAnimator();
        mAnimator.setFloatValues(1.0f);
        mAnimator.setDuration(600);
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(this);
    }

    /**
     * Equal text does nothing. Increasing animates toward -1, so the current text moves up and the
     * new one enters from below. A running animation restarts from 0.
     */
    public void setTextWithAnimation(CharSequence text, boolean increasing) {
        if (!text.equals(mText)) {
            mText = text;

            float value0 = 0.0f;
            float value1 = 0.0f;

            if (increasing) {
                value1 = -1.0f;
            } else {
                value1 = 1.0f;
            }
            mAnimator.setFloatValues(value0, value1);
            mAnimator.start();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // ValueAnimator.cancel also calls onAnimationEnd, so the new text is still committed when
        // it is cancelled.
        if (mAnimator.isStarted()) {
            mAnimator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mCurrentText.setText(mText);
        mNextText.setVisibility(INVISIBLE);
        mCurrentText.setTranslationY(0);
        mNextText.setTranslationY(0);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mNextText.setText(mText);
        mNextText.setVisibility(VISIBLE);
        mCurrentText.setTranslationY(0);
        mNextText.setTranslationY(0);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For increasing at value -0.25, the current child sits at -0.25 of its height and the
        // next at 0.75.
        float value = (Float) (animation.getAnimatedValue());
        float translationY1 = value;
        mCurrentText.setTranslationY((translationY1 * mCurrentText.getHeight()));
        float translationY2;
        if (translationY1 > 0) {
            translationY2 = translationY1 - 1;
        } else {
            translationY2 = translationY1 + 1;
        }
        mNextText.setTranslationY((translationY2 * mNextText.getHeight()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCurrentText = (TextView) getChildAt(0);
        mNextText = (TextView) getChildAt(1);

        mNextText.setVisibility(INVISIBLE);
    }

    /**
     * Sets the text on both children without animation, so the hidden child already matches.
     */
    public void setText(CharSequence text) {
        mText = text;
        mCurrentText.setText(mText);
        mNextText.setText(mText);
    }
}
