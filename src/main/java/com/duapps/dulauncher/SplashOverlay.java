/*
 * Holds one shared splash overlay drawn over the launcher. initViews must run first: it inflates
 * the layout, wires the listeners and sets the root background to the launcher snapshot, or to
 * black. playEntranceAnimation reveals the left panel and posts hideRunnable. A tap on the action
 * button swaps the left panel for the right one, and playExitAnimation spins the logo, slides the
 * content up and fades the root, after which SplashFinishListener tears everything down. The
 * package-private fields are shared with those listener classes, which null-check them because the
 * remove methods set them to null.
 */
package com.duapps.dulauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.PreferenceUtil;

public final class SplashOverlay {
    Launcher launcher;
    /**
     * True until removeLeftPanel runs; pulseHint pulses the action button while it holds and the
     * tap hint afterwards.
     */
    private boolean pendingAction = true;
    ImageView logoView;
    RelativeLayout rootLayout;
    ImageView topImage;
    ImageView bottomImage;
    private ImageView thumbnailA;
    private ImageView thumbnailB;
    LinearLayout contentLayout;
    BdCustomTextView headlineText;
    ImageView actionButton;
    CheckBox checkBox;
    private ImageView iconView;
    private BdCustomTextView titleText;
    private BdCustomTextView subtitleText;
    BdCustomTextView tapHint;
    ObjectAnimator rotateAnimator;
    private AnimatorSet inAnimator;
    private AnimatorSet outAnimator;
    RelativeLayout leftPanel;
    RelativeLayout rightPanel;
    /**
     * Created when the class loads; every getInstance call returns this one object.
     */
    private static SplashOverlay instance = new SplashOverlay();
    /**
     * Posted 5 s after the entrance animation starts, and cancelled by hideContent and
     * SplashFinishListener.
     */
    Runnable hideRunnable = new SplashHideRunnable(this);

    private SplashOverlay() {
    }

    public static SplashOverlay getInstance() {
        return instance;
    }

    /**
     * The view with id splash_layout must still be the ViewStub, because the cast and inflate run
     * without a check; the inflated root is then looked up under that same id.
     */
    public final void initViews() {
        launcher = Launcher.getInstance();
        ((ViewStub) launcher.findViewById(R.id.splash_layout)).inflate();
        rootLayout = (RelativeLayout) launcher.findViewById(R.id.splash_layout);

        topImage = (ImageView) rootLayout.findViewById(R.id.splash_img_top);
        bottomImage = (ImageView) rootLayout.findViewById(R.id.splash_img_bottom);
        leftPanel = (RelativeLayout) rootLayout.findViewById(R.id.splash_layout_left);
        iconView = (ImageView) rootLayout.findViewById(R.id.splash_img_icon);
        titleText = (BdCustomTextView) rootLayout.findViewById(R.id.splash_txt_title);
        subtitleText = (BdCustomTextView) rootLayout.findViewById(R.id.splash_txt_subtitle);
        actionButton = (ImageView) rootLayout.findViewById(R.id.splash_btn_ok);
        checkBox = (CheckBox) rootLayout.findViewById(R.id.splash_check);
        BdCustomTextView statementText = (BdCustomTextView) rootLayout.findViewById(R.id.splash_txt_statement);
        statementText.getPaint().setFlags(8);
        statementText.getPaint().setAntiAlias(true);

        if (actionButton != null) {
            // Only the action button starts the dismissal; the root's listener does nothing and
            // only consumes taps that land elsewhere.
            actionButton.setOnClickListener(new SplashDismissClickListener(this));
        }

        if (checkBox != null) {
            // The checkbox starts checked; its listener stores each change, and a tap on its
            // parent row opens the privacy activity.
            checkBox.setChecked(true);
            checkBox.setOnCheckedChangeListener(new SplashCheckedListener(this));
            ((View) checkBox.getParent()).setOnClickListener(new PrivacyClickListener(this));
        }

        if (rootLayout != null) {
            rootLayout.setOnClickListener(new NoOpClickListener(this));
        }

        Resources resources = LauncherApplication.getAppContext().getResources();
        Bitmap bitmap = launcher.getSnapshotBitmap();
        float f1;
        float f2;
        if (bitmap != null) {
            int screenWidth = DipUtils.getScreenWidth();
            int screenHeight = DipUtils.getScreenHeight();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Per-axis scale from the bitmap to the screen; the branches below choose a crop size
            // with the screen's aspect, cut from the snapshot's top-left corner.
            float f3 = screenWidth / (float) width;
            float f4 = screenHeight / (float) height;
            // Crop size of the snapshot so that it fits the screen's aspect ratio
            if (screenHeight >= height && screenWidth >= width) {
                // Example: a 1080x1920 screen and a 540x960 bitmap give f3 = f4 = 2, so f1 = 960
                // and f2 = 1080 / 2 = 540, the whole bitmap.
                if (f4 >= f3) {
                    f1 = height;
                    f2 = screenWidth / f4;
                } else {
                    f1 = screenHeight / f3;
                    f2 = width;
                }
            } else {
                // The zeros are overwritten by one of the three blocks below, which together cover
                // every other outcome of the two comparisons.
                f1 = 0.0F;
                f2 = 0.0F;
            }

            // Example: a 1080x1920 screen and a 1440x1920 bitmap give f4 = 1, so the crop is 1080
            // wide and 1920 high and the right side is cut off.
            if (screenHeight >= height && screenWidth < width) {
                f1 = height;
                f2 = screenWidth / f4;
            }

            if (screenHeight < height && screenWidth >= width) {
                f1 = screenHeight / f3;
                f2 = width;
            }

            // When both bitmap sides exceed the screen, the crop is just the screen size.
            if (screenHeight < height && screenWidth < width) {
                f2 = (float) screenWidth;
                f1 = (float) screenHeight;
            }

            // Index 0 is the width and index 1 the height; the int casts drop fractions.
            float[] sizes = {f2, f1};
            width = (int) sizes[0];
            height = (int) sizes[1];
            Bitmap value = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            BitmapDrawable drawable = new BitmapDrawable(resources, value);
            LayoutModeUtil.setBackground(rootLayout, drawable);
        } else {
            rootLayout.setBackgroundColor(Color.BLACK);
        }

        rightPanel = (RelativeLayout) rootLayout.findViewById(R.id.splash_layout_right);
        // The right panel starts fully transparent until SplashDismissClickListener fades it in.
        rightPanel.setAlpha(0.0F);
        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.splash_content);
        headlineText = (BdCustomTextView) rootLayout.findViewById(R.id.splash_txt_headline);
        thumbnailA = (ImageView) rootLayout.findViewById(R.id.splash_img_thumbnail_a);
        ImageView thumbnailFullA = (ImageView) rootLayout.findViewById(R.id.splash_img_thumbnail_full_a);
        thumbnailB = (ImageView) rootLayout.findViewById(R.id.splash_img_thumbnail_b);
        ImageView thumbnailFullB = (ImageView) rootLayout.findViewById(R.id.splash_img_thumbnail_full_b);
        tapHint = (BdCustomTextView) rootLayout.findViewById(R.id.splash_txt_tab_hint);
        // The tap hint is made square, with a side of text length times a dimension; 4 characters
        // at 20 px give 80x80.
        int width = tapHint.getText().length() * ColorUtil.getDimensionPixelSize(R.dimen.splash_hint_pixel);
        tapHint.setHeight(width);
        tapHint.setWidth(width);
        logoView = (ImageView) rootLayout.findViewById(R.id.splash_img_logo);
        // The logo stays transparent until playExitAnimation fades it in.
        logoView.setAlpha(0.0F);
        // Thumbnail A shows the snapshot; thumbnail B shows the scaled wallpaper, or the same
        // snapshot when no wallpaper bitmap is available.
        bitmap = launcher.getSnapshotBitmap();
        thumbnailA.setImageBitmap(bitmap);
        thumbnailA.setOnClickListener(new ImageSwapClickListener(this, thumbnailFullA, thumbnailFullB));
        Bitmap wallpaperBitmap = getWallpaperBitmap();
        if (wallpaperBitmap != null) {
            bitmap = wallpaperBitmap;
        }

        thumbnailB.setImageBitmap(bitmap);
        thumbnailB.setOnClickListener(new ImageSwapBackListener(this, thumbnailFullA, thumbnailFullB));
        SplashTapClickListener tapClickListener = new SplashTapClickListener(this, thumbnailFullB);
        tapHint.setOnClickListener(tapClickListener);
        logoView.setOnClickListener(tapClickListener);
    }

    /**
     * Returns the current wallpaper scaled to the height-threshold dimension with its aspect kept,
     * in RGB_565, or null when no drawable is obtained; an exception from WallpaperManager is
     * printed and also leads to null.
     */
    private static Bitmap getWallpaperBitmap() {
        int widthThreshold = ColorUtil.getDimensionPixelSize(R.dimen.splash_thumb_width_threshold);
        int heightThreshold = ColorUtil.getDimensionPixelSize(R.dimen.splash_thumb_height_threshold);
        Drawable wallpaperDrawable = null;

        try {
            wallpaperDrawable = WallpaperManager.getInstance(LauncherApplication.getAppContext()).getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap resizedBitmap = null;
        if(wallpaperDrawable != null) {
            int wallpaperWidth = wallpaperDrawable.getIntrinsicWidth();
            int wallpaperHeight = wallpaperDrawable.getIntrinsicHeight();
            // Example: a 2160x1920 wallpaper with a 320 px height threshold gives ratio 6 and
            // scaledWidth 360, so the result is 360x320.
            float ratio = 1.0F * wallpaperHeight / heightThreshold;
            int scaledWidth = (int) (1.0 * wallpaperWidth / ratio);
            Object[] args = new Object[6];
            args[0] = widthThreshold;
            args[1] = heightThreshold;
            args[2] = wallpaperWidth;
            args[3] = wallpaperHeight;
            args[4] = scaledWidth;
            args[5] = ratio;
            Bitmap wallpaperBitmap = TouchUtils.drawableToBitmap(wallpaperDrawable);
            resizedBitmap = TouchUtils.resizeBitmap(wallpaperBitmap, scaledWidth, heightThreshold, Bitmap.Config.RGB_565, true);
        }

        return resizedBitmap;
    }

    /**
     * Shifts icon, title and subtitle down by the button height and animates them together with
     * the action button, the title 200 ms late and the subtitle 300 ms late. When the button
     * animation ends the top image slides in, and the bottom one follows 300 ms after the top
     * finishes.
     */
    public final void playEntranceAnimation() {
        // hideContent cancels an earlier hideRunnable and zeroes the alphas, so a repeated call
        // starts from the same state and never leaves two hide posts queued.
        hideContent();
        // Drops a queued message 2; SplashButtonAnimListener queues it again when the button
        // animation ends.
        Launcher.getInstance().getHandler().removeMessages(2);

        int offset = ColorUtil.getDimensionPixelSize(R.dimen.splash_btn_height);
        AnimatorSet combinedAnim = AnimUtils.createAnimatorSet();

        iconView.setTranslationY((float) offset);
        ObjectAnimator iconAnim = AnimUtils.createViewAnimator(iconView, 1.0F, 0);
        AnimUtils.setupAnimator(iconAnim, iconView, 1000);

        titleText.setTranslationY((float) offset);
        ObjectAnimator titleAnim = AnimUtils.createViewAnimator(titleText, 1.0F, 0);
        AnimUtils.setupAnimator(titleAnim, titleText, 1000);
        titleAnim.setStartDelay(200L);

        subtitleText.setTranslationY((float) offset);
        ObjectAnimator subtitleAnim = AnimUtils.createViewAnimator(subtitleText, 1.0F, 0);
        AnimUtils.setupAnimator(subtitleAnim, subtitleText, 1000);
        subtitleAnim.setStartDelay(300L);

        ObjectAnimator buttonAnim = AnimUtils.createViewAnimator(actionButton, 0.0F, 1.0F);
        AnimUtils.setupAnimator(buttonAnim, actionButton, 1000);
        buttonAnim.addListener(new SplashButtonAnimListener(this));

        ObjectAnimator topSlideIn = createSlideInAnimator(topImage);
        ObjectAnimator bottomSlideIn = createSlideInAnimator(bottomImage);
        bottomSlideIn.setStartDelay(300L);

        // The title is the shared node, so icon, title, subtitle and button all start together,
        // each after its own delay.
        combinedAnim.play(iconAnim).with(titleAnim);
        combinedAnim.play(titleAnim).with(subtitleAnim);
        combinedAnim.play(titleAnim).with(buttonAnim);
        // before and after run the two slide-ins strictly one after the other, once the button
        // animation is done.
        combinedAnim.play(buttonAnim).before(topSlideIn);
        combinedAnim.play(bottomSlideIn).after(topSlideIn);
        combinedAnim.start();

        Launcher.getInstance().getHandler().postDelayed(hideRunnable, 5000L);
    }

    /**
     * Places the view one width right and one height up, then returns an unstarted 500 ms animator
     * that moves it one screen width left and down by height times screen width over width.
     */
    static ObjectAnimator createSlideInAnimator(View targetView) {
        targetView.setAlpha(1.0F);
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        targetView.setTranslationX((float) width);
        targetView.setTranslationY((float) (-height));
        int screenWidth = DipUtils.getScreenWidth();
        // Example: a 200x100 view on a 1080 px screen ends at translationY 540; a zero width
        // divides by 1 instead of failing.
        int translateY = Math.abs(height * screenWidth / (width == 0 ? 1 : width));
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", new float[]{(float) (-screenWidth)});
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", new float[]{(float) translateY});
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, holderX, holderY);
        AnimUtils.setupAnimator(animator, targetView, 500);
        animator.setDuration(500L);
        return animator;
    }

    /**
     * Chooses the action button while pendingAction holds and the tap hint once the left panel is
     * gone; startPulse ignores a null view.
     */
    public final void pulseHint() {
        if (pendingAction) {
            startPulse(actionButton, (AnimatorSet) null);
        } else {
            startPulse(tapHint, (AnimatorSet) null);
        }
    }

    /**
     * With no set given, builds a pulse on the view from 1.0 to 0.4 and back, 1000 ms per step,
     * with a linear interpolator on the whole set, and starts it.
     */
    private void startPulse(View view, AnimatorSet animatorSet) {
        if (view == null) {
            return;
        }

        AnimatorSet anim = animatorSet;
        if (animatorSet == null) {
            anim = AnimUtils.createAnimatorSet();
            ObjectAnimator fadeOut = AnimUtils.createViewAnimator(view, 1.0F, 0.4F);
            AnimUtils.setupAnimator(fadeOut, view, 1000);
            ObjectAnimator fadeIn = AnimUtils.createViewAnimator(view, 0.4F, 1.0F);
            AnimUtils.setupAnimator(fadeIn, view, 1000);
            anim.play(fadeOut).before(fadeIn);
            LinearInterpolator interpolator = new LinearInterpolator();
            anim.setInterpolator(interpolator);
        }

        if (anim != null) {
            anim.start();
        }
    }

    /**
     * Cancels any posted hideRunnable and makes icon, title, subtitle and action button
     * transparent; each is skipped once removeLeftPanel has cleared it.
     */
    public final void hideContent() {
        if (Launcher.getInstance().getHandler() != null) {
            Launcher.getInstance().getHandler().removeCallbacks(hideRunnable);
        }

        if (iconView != null) {
            iconView.setAlpha(0.0F);
        }

        if (titleText != null) {
            titleText.setAlpha(0.0F);
        }

        if (subtitleText != null) {
            subtitleText.setAlpha(0.0F);
        }

        if (actionButton != null) {
            actionButton.setAlpha(0.0F);
        }
    }

    /**
     * Detaches the right panel and clears its reference, so later calls, including the one from
     * SplashFinishListener, do nothing.
     */
    final void removeRightPanel() {
        if (rightPanel != null) {
            outAnimator = null;
            rightPanel.setVisibility(View.GONE);
            if (rightPanel.getParent() != null) {
                ((ViewGroup) rightPanel.getParent()).removeView(rightPanel);
            }

            rightPanel = null;
        }
    }

    /**
     * Detaches the left panel and clears every view and animator reference that belonged to it, so
     * the null checks elsewhere skip them.
     */
    final void removeLeftPanel() {
        if (leftPanel != null) {
            leftPanel.setVisibility(View.GONE);
            if (leftPanel.getParent() != null) {
                ((ViewGroup) leftPanel.getParent()).removeView(leftPanel);
            }

            leftPanel = null;
            iconView = null;
            titleText = null;
            subtitleText = null;
            actionButton = null;
            checkBox = null;
            rotateAnimator = null;
            inAnimator = null;
        }

        // Set even when the panel was already gone, so pulseHint moves to the tap hint after any
        // call.
        pendingAction = false;
    }

    final void clearSplashDisplayedFlag() {
        PreferenceUtil.putBoolean("bdsplash.splash_activity_displayed", false);
    }

    // Hint bounces and fades, the logo spins down to the screen center while the content flies up,
    // then the whole overlay fades out.
    final void playExitAnimation() {
        Launcher.getInstance().getHandler().removeMessages(2);
        logoView.setAlpha(0.0F);
        ObjectAnimator hintScaleUp = ObjectAnimator.ofPropertyValuesHolder(tapHint,
                PropertyValuesHolder.ofFloat("scaleX", 1.2F), PropertyValuesHolder.ofFloat("scaleY", 1.2F));
        hintScaleUp.setDuration(200L);
        ObjectAnimator hintScaleDown = ObjectAnimator.ofPropertyValuesHolder(tapHint,
                PropertyValuesHolder.ofFloat("scaleX", 1.0F), PropertyValuesHolder.ofFloat("scaleY", 1.0F));
        hintScaleDown.setDuration(200L);
        ObjectAnimator hintFadeOut = ObjectAnimator.ofPropertyValuesHolder(tapHint,
                PropertyValuesHolder.ofFloat("alpha", 0.0F));
        hintFadeOut.setDuration(200L);
        hintFadeOut.addListener(new HintFadeOutListener(this));
        ObjectAnimator logoFadeIn = AnimUtils.ofFloat(logoView, "alpha", new float[]{0.0F, 1.0F});
        logoFadeIn.setDuration(200L);
        logoView.setRotation(0.0F);
        // 1440 degrees is four full turns, counted from the rotation reset to 0 just above.
        rotateAnimator = AnimUtils.ofFloat(logoView, "rotation", new float[]{1440.0F});
        AnimUtils.setupAnimator(rotateAnimator, logoView, 2500);
        rotateAnimator.setDuration(2500L);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // Hardware layers let the logo and the root rotate and fade without redrawing their
        // contents on each frame; SplashFinishListener resets the root to LAYER_TYPE_NONE.
        logoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The right panel is removed when the rotation ends.
        rotateAnimator.addListener(new SplashHideEndListener(this));
        int screenHeight = DipUtils.getScreenHeight();
        // Distance from the logo's center to the screen's vertical center: a 1920 px screen with
        // the logo at top 300 and height 200 gives 960 - 400 = 560.
        int logoOffset = screenHeight / 2 - (logoView.getTop() + logoView.getHeight() / 2);
        logoView.setTranslationY(0.0F);
        ObjectAnimator logoMove = AnimUtils.ofFloat(logoView, "translationY", new float[]{logoOffset});
        logoMove.setDuration(1500L);
        ObjectAnimator headlineOut = AnimUtils.createViewAnimator(headlineText, 0.0F, -screenHeight);
        AnimUtils.setupAnimator(headlineOut, headlineText, 2000);
        headlineOut.setStartDelay(200L);
        ObjectAnimator contentOut = AnimUtils.createViewAnimator(contentLayout, 0.0F, -screenHeight);
        AnimUtils.setupAnimator(contentOut, contentLayout, 2000);
        contentOut.setStartDelay(300L);
        ObjectAnimator rootFadeOut = AnimUtils.ofFloat(rootLayout, "alpha", new float[]{1.0F, 0.0F});
        rootFadeOut.setDuration(1000L);
        rootFadeOut.setStartDelay(1500L);
        rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // When this fade ends, SplashFinishListener tears the overlay down and clears rootLayout.
        rootFadeOut.addListener(new SplashFinishListener(this));
        // Timing: the hint scales up for 200 ms, then shrinks, fades out and the logo fades in
        // together over 200 ms. From 400 ms the rotation, logo move, headline and content
        // animations and the root fade start together, each after its own delay, so the root fades
        // over the last 1000 ms of the 2500 ms rotation.
        AnimatorSet exitAnim = AnimUtils.createAnimatorSet();
        exitAnim.play(hintScaleUp).before(hintScaleDown);
        exitAnim.play(hintScaleDown).with(hintFadeOut);
        exitAnim.play(hintFadeOut).with(logoFadeIn);
        exitAnim.play(logoFadeIn).before(rotateAnimator);
        exitAnim.play(rotateAnimator).with(logoMove);
        exitAnim.play(logoMove).with(headlineOut);
        exitAnim.play(headlineOut).with(contentOut);
        exitAnim.play(contentOut).with(rootFadeOut);
        exitAnim.start();
    }

    /**
     * True from initViews until SplashFinishListener clears rootLayout.
     */
    public final boolean isShowing() {
        return rootLayout != null;
    }
}
