package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duapps.dulauncher.LauncherContext;
import com.duapps.dulauncher.LauncherProfile;
import com.duapps.dulauncher.R;

/**
 * A view which plays the scale and show animations of a single icon
 * for the task killer.
 */
public class TaskKillerAnimationView extends RelativeLayout {
    /**
     * view showing the animated icon
     */
    ImageView iconView;
    /**
     * bitmap used for drawing the icon
     */
    Bitmap previewBitmap;
    /**
     * animation played by playKill
     */
    Animation killAnimation;
    /**
     * handler notified when this view is detached
     **/
    Handler parentHandler;
    /**
     * scale out animation for the icon
     **/
    private AnimatorSet scaleOutAnimator;
    /**
     * scale in animation for the icon
     */
    private AnimatorSet scaleInAnimator;
    private AnimatorSet bounceOutAnimator;
    private AnimatorSet bounceInAnimator;
    /**
     * icon size, taken from the launcher profile
     **/
    private int iconSize;
    /**
     * the start offset x position for the animation
     */
    private int offsetX;
    /**
     * the start offset y position for the animation
     */
    private int offsetY;
    /**
     * scale factor for the scale in animation, capped at 1.2
     **/
    private float scaleFactor;
    /**
     * animation played by playShow
     */
    private Animation showAnimation;

    /**
     * Handler driving the animation steps
     */
    Handler messageHandler = new AnimationHandler(this);

    public TaskKillerAnimationView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TaskKillerAnimationView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TaskKillerAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskKillerAnimationView(Context context) {
        super(context);
    }

    /**
     * scale out animation for the selected item
     */
    public final void scaleOut() {
        // The hardware layer lets the scale run without redrawing the icon each frame.
        iconView.setLayerType(LAYER_TYPE_HARDWARE, null);
        // Animator sets are built once and reused, so each start replays the same targets and
        // listeners.
        if (null == scaleOutAnimator) {
            scaleOutAnimator = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_X, 1.0f, 0.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_Y, 1.0f, 0.0f);
            scaleOutAnimator.setDuration(300L);
            scaleOutAnimator.addListener(new ScaleOutListener(this));
            scaleOutAnimator.playTogether(animatorX, animatorY);
        }
        scaleOutAnimator.start();
    }

    /**
     * Initiate the animation parameters and start the icon animation
     *
     * @param parentHandler the handler notified when this view is detached
     * @param offsetX       the start offset x position for the animation
     * @param offsetY       the start offset y position for the animation
     * @param bitmap        the bitmap instance containing icon,used for drawing
     */
    public final void init(Handler parentHandler, int offsetX, int offsetY,
            Bitmap bitmap) {
        this.parentHandler = parentHandler;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // A null or already recycled bitmap is skipped, leaving whatever image the view already
        // showed.
        if (null != bitmap) {
            if (!bitmap.isRecycled()) {
                previewBitmap = bitmap;
                iconView.setImageBitmap(previewBitmap);
            }
        }
        iconView.setVisibility(View.VISIBLE);
        // Message 10 starts the animation sequence on messageHandler; init must be called after
        // inflation because iconView is used above.
        messageHandler.sendEmptyMessage(10);
    }

    /**
     * scale in animation for the icon
     */
    public final void scaleIn() {
        if (null == scaleInAnimator) {
            scaleInAnimator = new AnimatorSet();
            scaleInAnimator.setDuration(300L);
            // scaleFactor is read only the first time the animator is built, so a later change to
            // scaleFactor has no effect on this cached set.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_X, 0.0f, scaleFactor);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_Y, 0.0f, scaleFactor);
            scaleInAnimator.playTogether(animatorX, animatorY);
            scaleInAnimator.addListener(new ScaleInListener(this));
        }
        scaleInAnimator.start();
    }

    /**
     * show animation for the icon
     */
    public final void playShow() {
        // Loaded once on first use and reused for later calls.
        if (null == showAnimation) {
            showAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.icon_show_anim);
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
        }
        iconView.startAnimation(showAnimation);
    }

    final void playKill() {
        if (null == killAnimation) {
            killAnimation = AnimationUtils.loadAnimation(getContext(),
                    2131034135);
            killAnimation.setAnimationListener(new KillAnimationListener(this));
        }
        iconView.startAnimation(killAnimation);
    }

    final void bounceOut() {
        if (null == bounceOutAnimator) {
            bounceOutAnimator = new AnimatorSet();
            // The overshoot makes the shrink pass its end values briefly before settling at zero.
            bounceOutAnimator.setInterpolator(new OvershootInterpolator(2.0f));
            bounceOutAnimator.setDuration(400L);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_X, 1.0f, 0.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_Y, 1.0f, 0.0f);
            bounceOutAnimator.playTogether(animatorX, animatorY);
            bounceOutAnimator.addListener(new BounceOutListener(this));
        }
        bounceOutAnimator.start();
    }

    final void bounceIn() {
        if (null == bounceInAnimator) {
            bounceInAnimator = new AnimatorSet();
            bounceInAnimator.setDuration(400L);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_X, 0.0f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconView,
                    View.SCALE_Y, 0.0f, 1.0f);
            bounceInAnimator.playTogether(animatorX, animatorY);
            bounceInAnimator.addListener(new BounceInListener(this));
        }
        bounceInAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // parentHandler is only set by init, so detaching a view that was never initialised throws
        // here.
        Message message = parentHandler
                .obtainMessage(14);
        parentHandler.sendMessage(message);
        if (null != previewBitmap) {
            if (!previewBitmap.isRecycled()) {
                // The bitmap handed to init is recycled on detach, so the caller must not reuse it
                // after this view leaves the window.
                previewBitmap.recycle();
                previewBitmap = null;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every animation method and onLayout dereference iconView, so none of them may run before
        // inflation has finished.
        iconView = (ImageView) findViewById(R.id.icon_image_view);
        LauncherProfile config = LauncherContext.getInstance()
                .getProfileManager().getProfile();
        iconSize = config.iconSizePx;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView
                .getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        iconView.setLayoutParams(params);
        // Ratio of the large icon size to the base size, capped so the scale-in never exceeds 1.2;
        // e.g. 120px large over 96px base gives 1.25, stored as 1.2.
        scaleFactor = ((float) config.largeIconSizePx) / iconSize;
        if (scaleFactor > 1.2f) {
            scaleFactor = 1.2f;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Places the icon at the offsets given to init, sized iconSize square, ignoring where the
        // layout rules put it; e.g. offsets (40, 60) with a 96px icon give bounds 40,60 to
        // 136,156.
        iconView.layout(offsetX, offsetY, offsetX + iconSize, offsetY +
                iconSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so events do not reach views underneath while the animation plays.
        return true;
    }
}
