/*
 * Memory-boost widget: a ring view showing how much memory is in use, a center icon used during
 * the boost animations, and a kill button laid over them. onFinishInflate wires the child views,
 * gives the ring its bitmap and a WidgetInfo holding offsets and the label, and registers this
 * widget as the ring's lifecycle listener. startKill sets the shared running flag, runs
 * TaskKillRunnable on a new thread and sends messages to the two handlers. The ring-out, icon-in,
 * spin, icon-out and ring-in animators are each built on first use, with their own listener class,
 * and restarted on later calls. When the ring's fill animation ends it calls onHide, and at the
 * end of its drain animation it calls onShow, which rereads memory and animates the ring to the
 * new value.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.dulauncher.pool.ViewSnapshotCache;
import com.baidu.dulauncher.pool.TaskExecutor;
import com.baidu.launcher.i18n.compat.AppUserHandle;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.TouchUtils;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.R;

public class TaskKiller extends RelativeLayout implements View.OnLongClickListener, WidgetLifecycle, ProgressController {
    /**
     * duboost动画应该停止
     */
    public static String STOP_ANIM_ACTION = "duBoostAnimShouldStop";
    Context context;

    /**
     * Created on the first attach and reused on later attaches, so register and unregister always
     * act on the same instance.
     */
    private BroadcastReceiver stopReceiver;
    // 圆环控件
    TaskKillerCircleView circleView;
    // 中心图标View
    ImageView iconView;
    private Button killButton;

    /**
     * Total memory in bytes, refreshed by computeProgress and read by percentToMegabytes.
     */
    private long totalMemory;
	private long freeMemory;
    /**
     * Current ring percentage, 0 until changed; onShow never raises it.
     */
    int progressPercent;
    /** What the last boost freed, in megabytes. */
    int lastFreedMegabytes;
    /**
     * Scale the center icon grows to: screen width over icon box size, capped at 1.2.
     */
    private float iconScale;
    private Bitmap iconBitmap;
    private int iconSize;
    /**
     * This and the animators below stay null until their animate method first runs.
     */
    private AnimatorSet collapseSet;

    private ObjectAnimator expandAnimator;

    private ObjectAnimator shrinkAnimator;

    private AnimatorSet shrinkSet;

    // 内存管理器
    MemoryManager taskManager;
    MessageBar memoryMonitor;

    private ObjectAnimator reverseSpinAnimator;

    ObjectAnimator spinAnimator;

    /**
     * Set by startKill and cleared only by resetRunning; while set, startKill returns at once, so
     * one kill thread runs at a time.
     */
    boolean running = false;

    Handler uiHandler = new TaskKillerHandler(this);

    Handler workerHandler = new TaskKillerMessageHandler(this);

    /**
     * 隐藏圆环，显示中心图标
     */
    static void showIcon(TaskKiller killer) {
        if (killer.circleView != null) {
            killer.circleView.clearAnimation();
            killer.circleView.setVisibility(GONE);
        }
        if (killer.iconView != null) {
            killer.iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the running flag so startKill can run again; the second argument is ignored and the
     * result is always false.
     */
    static boolean resetRunning(TaskKiller killer, boolean running) {
        killer.running = false;
        return false;
    }

    static void startSpin(TaskKiller killer) {
        // Four full turns (1440 degrees) in 1 s at constant speed.
        if (killer.spinAnimator == null) {
            killer.spinAnimator = ObjectAnimator.ofFloat(killer.iconView, "rotation", new float[]{0.0F, 1440.0F});
            killer.spinAnimator.setDuration(1000L);
            killer.spinAnimator.setInterpolator(new LinearInterpolator());
            killer.spinAnimator.addListener(new TaskKillSpinListener(killer));
        }
        killer.spinAnimator.start();
    }

    static void cleanMemory(TaskKiller killer) {
        // Asks MemoryManager to kill background apps, passing 0.
        killer.taskManager.killBackgroundApps(0);
    }

    public TaskKiller(Context context) {
        this(context, null);
    }

    public TaskKiller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskKiller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public static TaskKiller create(Context context) {
        // Inflated with no parent, so onFinishInflate has run before this returns and the caller
        // must attach the view.
        return (TaskKiller) LayoutInflater.from(context).inflate(R.layout.task_kill_view, null);
    }

    public final int percentToMegabytes(int percent) {
        // Example: 10 percent of a 2 GiB total is 0.1 * 2147483648 / 1048576 = 204.8, truncated to
        // 204 MB.
        int value = (int) ((float)percent / 100.0F * totalMemory / 1024.0F / 1024.0F);
		// Negative results are clamped to 0.
		return value < 0 ? 0 : value;
	}

    /**
     * 圆环显示
     */
    public final void showCircle() {
        if (iconView != null) {
            iconView.clearAnimation();
            iconView.setVisibility(GONE);
        }
        if (circleView != null) {
            circleView.setVisibility(VISIBLE);
        }
    }

    public final void checkRunning() {
        boolean running = this.running;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        circleView = (TaskKillerCircleView) findViewById(R.id.kill_progressbar);
        AppSettings appSettings = AppSettings.getInstance();
        LauncherConfig profile = appSettings.getProfileProvider().getConfig();
        iconSize = profile.iconBoxSize;
        // Example: screen width 1080 and box 144 give 7.5, which is capped to 1.2.
        iconScale = profile.screenWidth / (float)iconSize;
        if (iconScale > 1.2F) {
            iconScale = 1.2F;
        }
        int width = profile.screenWidth;
        // Square bitmap of the icon box size; when this returns null the ring falls back to the
        // default app icon.
        iconBitmap = TouchUtils.resizeBitmap(android.support.v4.app.v.h(R.drawable.puke),
                iconSize,
                iconSize,
                true);
        // 图标加载失败时使用默认图标
        if (iconBitmap != null) {
            // Must happen before circleView.setup, which reads this bitmap's width and height.
            circleView.setImageBitmap(iconBitmap);
        } else {
            circleView.setImageBitmap(appSettings.getIconCache().getDefaultBitmap(AppUserHandle.current()));
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) circleView.getLayoutParams();
        int circleWidth = lp.width;
        int circleHeight = lp.height;

        killButton = (Button) findViewById(R.id.kill_btn);
        int btnSize = profile.getButtonSize();
        // Replaces the button's layout params with a square of the profile's button size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnSize, btnSize);
        killButton.setLayoutParams(params);
        // 中心图标View初始化
        iconView = (ImageView) findViewById(R.id.kill_task_anim_icon);
        // Starts with the ring visible and the center icon hidden.
        showCircle();

        WidgetInfo wi = new WidgetInfo(this);
        Resources res = getResources();
        int actionBarH = res.getDimensionPixelSize(R.dimen.action_bar_height);
        int statusBarH = res.getDimensionPixelSize(R.dimen.status_bar_height);
        int paddingTop = res.getDimensionPixelSize(R.dimen.widget_kill_padding_top);
        int paddingBottom = res.getDimensionPixelSize(R.dimen.widget_kill_space);
        // The ring view uses x as the top offset of its bitmap.
        wi.x = paddingTop;
        int h = res.getDimensionPixelSize(R.dimen.widget_kill_bar_height);
        wi.label = res.getString(R.string.widget_boost_speed);
        LauncherConfig info = AppSettings.getInstance().getProfileProvider().getConfig();
        // Horizontal offset that centers the icon box on the screen, e.g. (1080 - 144) / 2 = 468;
        // setup copies height into y when not in the hotseat.
        int fullCircleHeight = (info.screenWidth - iconSize) / 2;
        int cellHeight = info.cellHeight;
        int width50 = iconSize;
        wi.height = fullCircleHeight;
        wi.y = wi.height;
        taskManager = new MemoryManager(getContext().getApplicationContext());
        startAnimation(false);
        // progressPercent is still 0 here, so the ring starts empty.
        circleView.setup(progressPercent, wi);
        // From here the ring calls onShow and onHide on this widget when its timed animations
        // finish.
        circleView.setTaskKillerAnimListener(this);
        killButton.setOnClickListener(new TaskKillClickListener(this));
        killButton.setOnLongClickListener(this);
        ViewSnapshotCache.getInstance().invalidate(this);
        memoryMonitor = new MessageBar(getContext());
        final int x = wi.x;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stopReceiver == null) {
            stopReceiver = new StopAnimReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(STOP_ANIM_ACTION);
        // Registered on every attach; onDetachedFromWindow undoes it.
        context.registerReceiver(stopReceiver, filter);

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregister failures, such as an IllegalArgumentException for an unregistered receiver,
        // are printed so detaching still completes.
        try {
            if (stopReceiver != null)
                context.unregisterReceiver(stopReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始杀内存..
     */
    @SuppressWarnings("boxing")
	public final void startKill() {
        // A second call while a kill is in progress does nothing.
        if (running) {
            return;
        }
        running = true;
        new Thread(new TaskKillRunnable(this)).start();
        // Removing message 13 before re-sending it with a 10 s delay leaves at most one delayed 13
        // pending; onShow removes it as well.
        workerHandler.removeMessages(13);
        uiHandler.sendEmptyMessage(20);
        workerHandler.sendEmptyMessageDelayed(13, 10000L);
        PvAlarmScheduler.getInstance();
		// Reports a fixed event id with no arguments.
		PvAlarmScheduler.sendEvent("030001", new String[0]);
    }
    private void startAnimation(boolean startRotate) {
        // The boolean is ignored; each call just submits TaskKillMessageRunnable to TaskExecutor.
        TaskExecutor.submit(new TaskKillMessageRunnable(this));
    }

    public final void animateCircleOut() {
        // Shrinks the ring from full size to 0 in 300 ms on a hardware layer.
        circleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (shrinkAnimator == null) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
            shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(circleView, pvhX, pvhY);
            shrinkAnimator.setDuration(300);
            shrinkAnimator.addListener(new TaskKillAnimationEndListener(this));
        }
        shrinkAnimator.start();
    }

    public final void animateIconIn() {
        iconView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (shrinkSet == null) {
            shrinkSet = new AnimatorSet();
            shrinkSet.setDuration(300);
            // Grows from 0 to the iconScale value read when the set is first built.
            Animator shrinkX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, new float[]{0.0f, iconScale});
            Animator shrinkY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, new float[]{0.0f, iconScale});
            shrinkSet.playTogether(new Animator[]{shrinkX, shrinkY});
            shrinkSet.addListener(new TaskKillAnimatorListener(this));
        }
        shrinkSet.start();
    }

    public final void spinIcon() {
        if (reverseSpinAnimator == null) {
            // One counter-clockwise turn in 700 ms at constant speed.
            reverseSpinAnimator = ObjectAnimator.ofFloat(iconView, "rotation", new float[]{0.0F, -360.0F});
            reverseSpinAnimator.setDuration(700);
            reverseSpinAnimator.setInterpolator(new LinearInterpolator());
            reverseSpinAnimator.addListener(new TaskKillerStartListener(this));
        }
        reverseSpinAnimator.start();
    }

    final void animateIconOut() {
        if (collapseSet == null) {
            collapseSet = new AnimatorSet();
            // Overshoot tension 2.0 carries the scale past 0 before it settles there, over 400 ms.
            collapseSet.setInterpolator(new OvershootInterpolator(2.0F));
            collapseSet.setDuration(400);
            ObjectAnimator collapseX = ObjectAnimator.ofFloat(iconView, View.SCALE_X, new float[]{1.0F, 0.0F});
            ObjectAnimator collapseY = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, new float[]{1.0F, 0.0F});
            collapseSet.playTogether(new Animator[]{collapseX, collapseY});
            collapseSet.addListener(new TaskKillerAnimatorListener(this));
        }
        collapseSet.start();
    }

    final void animateCircleIn() {
        if (expandAnimator == null) {
            // The ring grows back from 0 to full size in 400 ms.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
            expandAnimator = ObjectAnimator.ofPropertyValuesHolder(circleView, pvhX, pvhY);
            expandAnimator.setDuration(400);
            expandAnimator.addListener(new TaskKillerEndListener(this));
        }
        expandAnimator.start();
    }

    final void refresh() {
        startAnimation(false);
        ViewSnapshotCache.getInstance().invalidate(this);
    }

    @Override
    public final int getProgress() {
        return 3;
    }

    @Override
    public final void startAnimation() {
    }

    @Override
    public final void stopAnimation() {
        // Runs TaskKillerRunnable on this view's UI thread after 5 s.
        postDelayed(new TaskKillerRunnable(this), 5000L);
    }

    @Override
    public final void reset() {
        refresh();
    }

    @Override
    public boolean onLongClick(View v) {
        // Reports a long press on the button as a long click on this widget.
        return performLongClick();
    }

    @Override
    public final void onShow() {
        // Cancels the delayed message 13 queued by startKill.
        workerHandler.removeMessages(13);
        showCircle();
        int p = computeProgress();
        if (p > 55) {
            // Values above 55 are damped: 81 gives 55 * sqrt(0.81) = 49.5, truncated to 49.
            p = (int) (55.0D * Math.sqrt(p / 100.0D));
        }
        if (p > progressPercent) {
            // The new value is clamped to the old one, so the ring can only drop here.
            p = progressPercent;
        }
        int oldPercent = progressPercent;
        progressPercent = p;
        // The ring moves to the new value over 1 s and then calls onHide.
        circleView.startAnimation(progressPercent);
        setTextVisiblity(true);
        Message msg = workerHandler.obtainMessage();
        msg.what = 10;
        // Points the ring dropped, e.g. 70 - 49 = 21; this is never negative because of the clamp
        // above.
        msg.arg1 = (oldPercent - progressPercent);
        workerHandler.sendMessage(msg);
    }

    final int computeProgress() {
        totalMemory = taskManager.getTotalMemory();
		freeMemory = taskManager.getAvailableMemory();
		// Used percentage: 1000 free of 4000 total gives 100 - 25 = 75; the product is computed in
		// long arithmetic.
		return 100 - (int)(freeMemory * 100L / totalMemory);
    }

    @Override
    public final void onHide() {
        ViewSnapshotCache.getInstance().invalidate(this);
    }

    public void setInHotSeat(boolean inHotSeat) {
        circleView.setInHotSeat(inHotSeat);
    }

    public void setTextVisiblity(boolean textVisiblity) {
        circleView.setTextVisiblity(textVisiblity);
    }

    @SuppressWarnings("boxing")
	@Override
    public final void setProgress(int progress) {
        // Looks the ring up by id; setTextColorMode is static, so this recolors the shared label
        // paint of every ring, and a progress of 0 selects the dark color.
        TaskKillerCircleView v = (TaskKillerCircleView) findViewById(R.id.kill_progressbar);
        if (v != null) {
            TaskKillerCircleView.setTextColorMode(progress == 0);
            v.invalidate();
        }
    }

    @Override
    public final boolean isRunning() {
        return running;
    }
}
