/*
 * Runs the color egg screen. After the layout is inflated, the stars flicker and a rotation runs
 * in an endless loop, and a tap on the egg plays a shake, blocks further taps and sends an event.
 * zoomOutEgg replaces the endless loop with a one-shot flicker and a rotation that settles at 360
 * degrees, while the zoom target grows and fades. The endless set is held in a field so these
 * paths and onDestroy can cancel it, and onDestroy also drops the handler's pending callbacks.
 */
package com.baidu.launcher.i18n.coloregg;

import com.duapps.dulauncher.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;

import java.util.Random;

public class ColorEggActivity extends Activity implements View.OnClickListener {

    ImageView rotatingView, sparkleView, shadowView, bannerView, eggButton;
    CheerView cheerView;
    View zoomTarget;
    ViewGroup eggContainer;
    ColorEggResultView resultView;
    ObjectAnimator spinAnimator;
    TimeInterpolator linearInterpolator;

    Handler handler = new SwitchHandler(this);
    private StarsView starsView;
    /**
     * Set only in onCreate and cleared by cancelMainAnimators; null means the endless flicker and
     * rotation are not running.
     */
    private AnimatorSet mainAnimatorSet;

    ObjectAnimator createCheerAnimator(float... values) {
        return ObjectAnimator.ofFloat(cheerView, "progress", values);
    }

    // Removes the image of an ImageView
    static void clearImage(View view) {
        // The instanceof test also fails for null, so a null view is left alone.
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(0);
        }
    }

    // Scales the egg up to the screen size while fading it out
    void zoomOutEgg(long delay) {
        // Nothing runs while the target still has zero size, which also keeps the scale ratios
        // from dividing by zero.
        if (zoomTarget.getHeight() != 0 && zoomTarget.getWidth() != 0) {
            float heightScale = DipUtils.getScreenHeight() / zoomTarget.getHeight();
            float widthScale = DipUtils.getScreenWidth() / zoomTarget.getWidth();
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f,
                    Math.max(heightScale, widthScale), 1.0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f,
                    Math.max(heightScale, widthScale), 1.0f);
            // Alpha holds at 1 while the scale peaks and falls to 0 as the scale returns to 1, so
            // the egg fades as it shrinks back.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f, 0.0f);
            ObjectAnimator zoom = ObjectAnimator.ofPropertyValuesHolder(zoomTarget, scaleX, scaleY, alpha);
            zoom.setDuration(1000);
            zoom.setInterpolator(new AccelerateInterpolator());
            zoom.addListener(new NetworkHintListener(this));
            zoom.start();
            // The endless set must stop before the one-shot set below starts; otherwise two
            // rotation animators would run at once.
            cancelMainAnimators();
            ObjectAnimator starFlicker = createStarsFlickerAnimator(0.3f);
            float startAngle;
            if (rotatingView == null) {
                startAngle = new Random().nextFloat() * 360.0f;
                // The random start is clamped to 80-310 degrees; for example, 0.1 * 360 = 36
                // becomes 80. This way the settle to 360 always covers at least 50 degrees.
                if (startAngle < 80.0f) {
                    startAngle = 80.0f;
                } else if (startAngle > 310.0f) {
                    startAngle = 310.0f;
                }
            } else {
                startAngle = rotatingView.getRotation();
            }
            ValueAnimator rotate = createRotationAnimator(startAngle, 360f);
            rotate.setInterpolator(new DecelerateInterpolator());
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(starFlicker, rotate);
            animSet.setDuration(1000);
            animSet.start();
        }
    }

    ObjectAnimator startSpin(long delay) {
        ObjectAnimator anim = createEggShakeAnimator(false, 0.0f, -40f, -10.0f, -45f, -45f);
        anim.setDuration(800);
        anim.setInterpolator(linearInterpolator);
        // Repeats without end, so the caller must hold the returned animator and cancel it.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.start();
        return anim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coloregg_main);
        starsView = (StarsView) findViewById(R.id.stars_container);
        rotatingView = (ImageView) findViewById(R.id.egg_rotating);
        sparkleView = (ImageView) findViewById(R.id.egg_sparkle);
        shadowView = (ImageView) findViewById(R.id.egg_shadow);
        bannerView = (ImageView) findViewById(R.id.egg_banner);
        eggButton = (ImageView) findViewById(R.id.egg_btn);
        cheerView = (CheerView) findViewById(R.id.cheer_pieces);

        zoomTarget = findViewById(R.id.egg_zoom_target);
        eggContainer = (ViewGroup) findViewById(R.id.egg_container);
        resultView = (ColorEggResultView) findViewById(R.id.egg_result_view);
        // Puts the pivot at the point given by the egg_width and egg_height dimensions, which the
        // shake rotations turn around.
        eggButton.setPivotX(getResources().getDimension(R.dimen.egg_width));
        eggButton.setPivotY(getResources().getDimension(R.dimen.egg_height));

        eggButton.setOnClickListener(this);

        linearInterpolator = new LinearInterpolator();

        cancelSpin();
        cancelMainAnimators();
        ObjectAnimator starFlicker = createStarsFlickerAnimator(0.3f);
        // One pass makes three dips to 0.3 and back, and repeating it gives a steady flicker.
        starFlicker.setDuration(1000);
        starFlicker.setInterpolator(linearInterpolator);
        starFlicker.setRepeatCount(ValueAnimator.INFINITE);
        starFlicker.setRepeatMode(ValueAnimator.RESTART);

        ValueAnimator rotate = createRotationAnimator(0f, 360f);
        rotate.setInterpolator(linearInterpolator);
        rotate.setDuration(2000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(starFlicker, rotate);
        animSet.start();
        // Kept so that zoomOutEgg, onClick paths and onDestroy can stop this endless set.
        mainAnimatorSet = animSet;

        // 延迟1秒再显示按钮
        handler.postDelayed(new ShowButtonRunnable(this), 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resultView != null) {
            // Calls refreshAd each time the activity returns to the foreground, not only on first
            // creation.
            resultView.refreshAd();
        }
    }

    private ObjectAnimator createStarsFlickerAnimator(float scale) {
        // Keyframes alternate between 1 and scale, giving three dips per run. StarsView must
        // provide setFlickeringAlpha for ObjectAnimator to resolve the property.
        return ObjectAnimator.ofFloat(starsView, "flickeringAlpha", 1.0f, scale, 1.0f,
                scale, 1.0f, scale, 1.0f);
    }

    // 蛋的旋转效果
    private ValueAnimator createRotationAnimator(float...values) {
        ValueAnimator rotation = ValueAnimator.ofFloat(values);
        // Each animated angle is passed to a RotationUpdateListener bound to this activity.
        rotation.addUpdateListener(new RotationUpdateListener(this));
        return rotation;
    }

    // 砸蛋效果
    ObjectAnimator createEggShakeAnimator(boolean fadeOut, float... values) {
        // Keyframes are rotation angles in degrees for eggButton; with fadeOut, alpha also falls
        // from 1 to 0.2 over the same duration.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.2f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", values);
        return fadeOut ? ObjectAnimator.ofPropertyValuesHolder(eggButton, alpha, rotation) :
                ObjectAnimator.ofPropertyValuesHolder(eggButton, rotation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.egg_btn || v.getId() == R.id.egg_container) {
            cancelSpin();
            ObjectAnimator anim = createEggShakeAnimator(false, 0.0f, -40f, -10.0f, -45f, -45f);
            anim.setDuration(1000);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addListener(new FrameAnimListener(this));
            anim.start();
            // Disabling both clickable views makes the tap a one-time action.
            eggButton.setClickable(false);
            eggContainer.setClickable(false);
            PvAlarmScheduler.getInstance();
            // The second value depends on whether ColorEggApi reports a supported locale.
            PvAlarmScheduler.sendEvent("300002", ColorEggApi.isSupportedLocale() ? "3" : "0",
                    android.support.v4.app.v.m());
        }
    }

    @Override
    protected void onDestroy() {
        cancelSpin();
        cancelMainAnimators();
        if (handler != null) {
            // Drops the pending ShowButtonRunnable so it cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        // After this, the view fields are null, so code running later must check them, as
        // zoomOutEgg does for rotatingView.
        bannerView = null;
        eggButton = null;
        shadowView = null;
        sparkleView = null;
        rotatingView = null;
        eggContainer = null;
        super.onDestroy();
    }

    private void cancelSpin() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator.end();
            // Nulling the field makes a second call do nothing.
            spinAnimator = null;
        }
    }

    final void cancelMainAnimators() {
        if (mainAnimatorSet != null) {
            mainAnimatorSet.cancel();
            mainAnimatorSet.end();
            mainAnimatorSet = null;
        }
    }
}
