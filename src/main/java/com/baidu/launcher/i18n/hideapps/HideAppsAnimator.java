/*
 * Animates the hidden-apps pane and the content it pushes down, in two modes. playTransition is a
 * self-contained peek: the pane grows and straightens while content slides down, then both play
 * back, with each second leg started by StartNextListener or StartReverseListener when the first
 * ends, and RevealEndListener resets the pane afterward. Drag and fling share one instance's
 * state. computeFrame maps the stored offset plus a new step to rotation, scale, alpha and
 * distance; applyFrame pushes those onto the views; setState keeps distance and scales for the
 * next step. animateSwipe runs that sequence once per drag event, or once per fling frame through
 * SwipeUpdateListener.
 */
package com.baidu.launcher.i18n.hideapps;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.DragLayer;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

public class HideAppsAnimator {

    /**
     * Pane distance in pixels after the last frame, kept in 0..screen height by computeFrame; each
     * step adds to it.
     */
    private float offset = 0F;
    /**
     * Scale after the last frame; each step adds its scale change to these rather than recomputing
     * scale from offset.
     */
    private float scaleXBase = 0.6F;
    private float scaleYBase = 0.6F;
    /**
     * Last distance seen in the first and second rotation phases; the next phase's rotation is
     * measured from these, and reset() leaves them unchanged.
     */
    private float startDistance = 0F;
    private float lastPhaseDistance = 0F;
    /**
     * Distance already fed to computeFrame by the current fling; animateSwipe zeroes it and
     * SwipeUpdateListener advances it.
     */
    float totalDelta = 0F;
    private Interpolator interpolator = new AccelerateInterpolator();

    public HideAppsAnimator() {
        reset();
    }

    /**
     * Returns offset and scales to the closed pane; totalDelta and the phase distances keep their
     * values.
     */
    public final void reset() {
        offset = 0;
        scaleXBase = 0.6F;
        scaleYBase = 0.6F;
    }

    /**
     * Static, so it does not touch any instance's drag state. Null entries in content are skipped,
     * and content[0], if present, also drives animatedView's height. isToOpen only changes that
     * height offset and the alpha RevealEndListener leaves on the pane.
     */
    public static void playTransition(final ViewGroup animatedView, final View hiddenView,
                                      final View[] content, DragLayer dragLayer, long duration, boolean isToOpen) {
        final ViewGroup parent = (ViewGroup) dragLayer.getParent();
        ObjectAnimator openAnim, closeAnim;

        // Each leg takes half, so 600 ms gives a 300 ms leg out and a 300 ms leg back.
        final long halfDuration = duration / 2;

        final int distanceFromTop = ColorUtil.getDimensionPixelSize(R.dimen.hide_apps_peeking_distance)
                + DipUtils.getStatusBarHeight();

        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        openAnim = ObjectAnimator.ofPropertyValuesHolder(hiddenView,
                PropertyValuesHolder.ofFloat("scaleX", 0.6F, 0.7F),
                PropertyValuesHolder.ofFloat("scaleY", 0.6F, 0.7F),
                PropertyValuesHolder.ofFloat("alpha", 0.3F, 0.7F),
                PropertyValuesHolder.ofFloat("rotationX", -10F, 0F));
        openAnim.setDuration(halfDuration);
        openAnim.setInterpolator(interpolator);
        // Top-center pivot makes scaling and the X-axis tilt hinge on the pane's top edge.
        hiddenView.setPivotX(DipUtils.getScreenWidth() / 2);
        hiddenView.setPivotY(0F);

        closeAnim = ObjectAnimator.ofPropertyValuesHolder(hiddenView,
                PropertyValuesHolder.ofFloat("scaleX", 0.7F, 0.6F),
                PropertyValuesHolder.ofFloat("scaleY", 0.7F, 0.6F),
                PropertyValuesHolder.ofFloat("alpha", 0.7F, 0.3F),
                PropertyValuesHolder.ofFloat("rotationX", 0F, -10F));
        closeAnim.setDuration(halfDuration);
        closeAnim.setInterpolator(interpolator);

        // Chains the pane's two legs; RevealEndListener runs only after the second one ends.
        openAnim.addListener(new StartNextListener(closeAnim));

        closeAnim.addListener(new RevealEndListener(parent, hiddenView, animatedView, isToOpen));

        /* translate content */
        ObjectAnimator[] transitions = new ObjectAnimator[content.length];
        ObjectAnimator tmp;
        for (int i = 0; i < content.length; i++) {
            if (content[i] == null) {
                continue;
            }
            final float distance = (float) distanceFromTop;
            // Only the first content view resizes animatedView.
            final ViewGroup adjustedView = i == 0 ? animatedView : null;

            tmp = ObjectAnimator.ofFloat(content[i], "translationY", 0F, distance);
            tmp.setDuration(halfDuration);
            tmp.setInterpolator(interpolator);

            // The pane's return animator is already held by StartNextListener, so from here this
            // variable only carries each content view's return leg.
            closeAnim = ObjectAnimator.ofFloat(content[i], "translationY", distance, 0F);
            closeAnim.setDuration(halfDuration);
            closeAnim.setInterpolator(interpolator);

            tmp.addListener(new StartReverseListener(closeAnim));

            if (adjustedView != null) {
                // When opening, height tracks the translation plus the status bar height, e.g. 200
                // + 24 = 224 px at the peak.
                int offset = isToOpen ? DipUtils.getStatusBarHeight() : 0;
                HeightUpdateListener listener = new HeightUpdateListener(adjustedView, offset);
                tmp.addUpdateListener(listener);
                closeAnim.addUpdateListener(listener);
            }
            transitions[i] = tmp;
        }
        // The pane animates on a hardware layer; RevealEndListener sets the layer type back to
        // none.
        hiddenView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        openAnim.start();
        for (ObjectAnimator t : transitions) {
            if (t != null) {
                t.start();
            }
        }
    }

    /**
     * Without a fling, one drag step of dragAmount pixels is applied at once. A fling runs an
     * animator that moves the pane from its current offset to fully open or back to 0.
     */
    public final void animateSwipe(View hiddenView, View[] content, ViewGroup dragLayer,
                                   float dragAmount, boolean isFling, AnimatorListenerAdapter listener) {
        if (isFling) {
            // drag hide apps pane follow a fling
            float totalDistance = Launcher.getInstance().getContainerView().getHeight();
            float percent = (offset / totalDistance);
            long duration = (long) (500 * (1F - percent));

            float startPosition = clampToRange(totalDistance - offset, totalDistance);

            ValueAnimator toAppScreenAnim = ValueAnimator.ofFloat(0F, 1F);
            totalDelta = 0;
            // An upward fling before the pane is half open closes it; in the example above it
            // starts at -300 and runs 500 * 0.3 = 150 ms. Any other fling opens the pane and marks
            // it active.
            if (dragAmount < 0 && offset < 0.5F * totalDistance) {
                HideAppsManager.sActive.set(false);
                startPosition = -offset;
                duration = (long) (500 * (offset / totalDistance));
            } else {
                HideAppsManager.sActive.set(true);
            }
            // Duration goes negative when offset exceeds the container height and is then forced
            // to 1 ms.
            toAppScreenAnim.setDuration(duration < 0 ? 1 : duration);
            toAppScreenAnim.setInterpolator(interpolator);
            toAppScreenAnim.addUpdateListener(new SwipeUpdateListener(this, startPosition, hiddenView, dragLayer, content));
            if (listener != null) {
                toAppScreenAnim.addListener(listener);
            }
            toAppScreenAnim.start();
        } else {
            float[] state = computeFrame(dragAmount, hiddenView.getHeight());
            applyFrame(hiddenView, dragLayer, content, state);
            setState(state[0], state[1], state[2], state[3], state[4]);
        }
    }

    private static float clampToRange(float amount, float total) {
        if (amount < 0) {
            return 0;
        } else {
            if (amount > total) {
                return total;
            }
        }
        return amount;
    }

    /**
     * Changes no field except startDistance and lastPhaseDistance. Scale comes from dragAmount
     * added to the stored base, while rotation and alpha come from the clamped total distance. The
     * result order is rotation, scaleX, scaleY, alpha, distance, and applyFrame and setState read
     * it by position.
     */
    float[] computeFrame(float dragAmount, int height) {

        float workingDistance = clampToRange(offset + dragAmount, (float) DipUtils.getScreenHeight());

        // An unmeasured pane falls back to the screen height below the status bar.
        if (height <= 0) {
            height = DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight();
        }

        // These use integer division on height; e.g. height 1500 gives 150, 500 and 1200 px.
        final float checkPointOne = height / 10;
        final float checkPointTwo = height / 3;
        final float checkPointThree = height * 4 / 5;

        final float rotationDistance = checkPointTwo - checkPointOne;
        final float wholeDistance = checkPointThree - checkPointTwo;

        final float rotationDegree = -10F;

        float rotation;
        float alpha;

        // Phases for height 1500: up to 150 px there is no tilt. Up to 500 px the tilt grows by
        // -10 degrees per 350 px past startDistance, e.g. 325 px from 150 gives -5. Beyond that it
        // relaxes toward 0 over 700 px past lastPhaseDistance, e.g. 850 px from 500 gives -10 + 5
        // = -5.
        if (workingDistance <= checkPointOne) {
            startDistance = workingDistance;
            rotation = 0;
        } else {
            if (workingDistance <= checkPointTwo) {
                rotation = computeRotation(rotationDegree, workingDistance - startDistance, rotationDistance);
                lastPhaseDistance = workingDistance;
            } else {
                rotation = rotationDegree - computeRotation(rotationDegree, workingDistance - lastPhaseDistance,
                        wholeDistance);
            }
        }

        // Past lastPhaseDistance + 700 px the third phase goes positive, so it is held flat at 0.
        if (rotation > 0) {
            rotation = 0;
        }
        float scaleX, scaleY;
        if (height <= 0) {
            height = DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight();
        }
        // Scale gains 0.4 per 70% of height: with height 1500, a 105 px step adds 0.04, so 0.6
        // reaches 1 after 1050 px of drag.
        scaleX = clamp01(scaleXBase + (0.39999998F * dragAmount / (height * 7 / 10)));
        scaleY = clamp01(scaleYBase + (0.39999998F * dragAmount / (height * 7 / 10)));
        if (height <= 0) {
            height = DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight();
        }
        float distanceCheckPoint = height / 3;
        // Alpha rises linearly from 0.3 at 0 to 1 at a third of the height (e.g. 250 of 500 gives
        // 0.65) and stays at 1 above that.
        alpha = workingDistance <= distanceCheckPoint ?
                0.7f * workingDistance / distanceCheckPoint + 0.3f : 1;
        return new float[]{rotation, scaleX, scaleY, clamp01(alpha), workingDistance};
    }

    private static float clamp01(float input) {
        float result = input > 1 ? 1 : input;
        return result < 0 ? 0 : result;
    }

    /**
     * Only distance and scales carry to the next step; rotation and alpha are recomputed every
     * time.
     */
    final void setState(float r, float scaleX, float scaleY, float alpha, float workingDistance) {
        offset = workingDistance;
        scaleXBase = scaleX;
        scaleYBase = scaleY;
    }

    /**
     * frame must be a computeFrame result. Content views slide down by the distance, and
     * animatedView's height is set to that distance truncated to int.
     */
    static void applyFrame(View pane, View animatedView, View[] translatingContent, float[] frame) {
        pane.setPivotX(DipUtils.getScreenWidth() >> 1);
        pane.setPivotY(0F);
        pane.setRotationX(frame[0]);
        pane.setScaleX(frame[1]);
        pane.setScaleY(frame[2]);
        pane.setAlpha(frame[3]);
        for (View v : translatingContent) {
            if (v != null) {
                v.setTranslationY(frame[4]);
            }
        }
        ViewGroup.LayoutParams lp = animatedView.getLayoutParams();
        lp.height = (int) frame[4];
        animatedView.setLayoutParams(lp);
    }

    /**
     * Linear in distance: half the phase gives -5 degrees.
     */
    private static float computeRotation(float maxRotation, float distance, float phaseTotalDistance) {
        return distance / phaseTotalDistance * -10F;
    }

    /**
     * A 300 ms view animation; clearing first drops any view animation already running on the
     * target.
     */
    public static void fadeIn(View targetView) {
        Animation animation = new AlphaAnimation(0F, 1F);
        animation.setDuration(300);
        targetView.clearAnimation();
        targetView.startAnimation(animation);
    }

    /**
     * The listener receives this fade's start, repeat and end callbacks.
     */
    public static void fadeOut(View targetView, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(1F, 0F);
        animation.setAnimationListener(listener);
        animation.setDuration(300);
        targetView.clearAnimation();
        targetView.startAnimation(animation);
    }
}
