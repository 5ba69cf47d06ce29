/*
 * Full-screen view that either sets a new hidden-apps gesture in two drawings or checks a drawn
 * gesture against the one held by PatternStore. The mode field drives everything: updateMode lays
 * out the title, icon, point preview and action button for a mode, and LockPatternView reports
 * gestures through the PatternListener callbacks. onPatternDetected then acts on each finished
 * gesture by mode, moving MODE_FIRST_INPUT to MODE_CONFIRM_INPUT and saving only when the two
 * drawings hash alike. All child views are looked up in onFinishInflate, so updateMode and the
 * callbacks need inflation to have finished.
 */
package com.baidu.launcher.i18n.hideapps;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.ToastHelper;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置及校验隐藏应用手势密码的视图
 */
public class HiddenGesturePwdView extends RelativeLayout implements
        View.OnClickListener, PatternListener {
    /**
     * 校验已设置的手势密码，通过后关闭
     */
    private static final short MODE_ERROR_FIRST = 0;

    /**
     * 第一次输入手势密码
     */
    private static final short MODE_FIRST_INPUT = 1;

    /**
     * 第二次输入手势密码
     */
    private static final short MODE_CONFIRM_INPUT = 2;

    /**
     * 校验已设置的手势密码，通过后刷新
     */
    private static final short MODE_ERROR_SECOND = 3;

    /**
     * 手势密码帐户文件
     */
    private PatternStore pwdStore;

    /**
     * Shake played on patternView whenever a gesture is rejected; the same Animation instance is
     * restarted each time.
     */
    private Animation shakeAnimation;

    /**
     * 密码图表组件
     */
    private LockPatternPointView pointView;

    /**
     * 手势密码具体画布区域
     */
    LockPatternView patternView;

    /**
     * 错误提示
     */
    TextView errorView;

    /**
     * view标题
     */
    private TextView titleView;

    /**
     * 状态图标
     */
    private ImageView iconView;

    /**
     * 按钮
     */
    private Button actionButton;

    /**
     * view的状态
     */
    private short mode = MODE_FIRST_INPUT;

    /**
     * Handler在view所在的UI线程单独建立
     */
    private Handler handler = new Handler();

    /**
     * 拷贝用户输入值
     */
    private List<PatternCell> pattern = new ArrayList<PatternCell>(4);

    /**
     * Only ever removed from patternView's queue, in onPatternStart and onPatternCleared.
     */
    private Runnable clearPatternTask = new PwdResetRunnable(this);

    /**
     * Posted on errorView 2000 ms after a failed check in MODE_ERROR_FIRST, and removed again when
     * the gesture is cleared.
     */
    private Runnable errorResetTask = new PwdHideRunnable(this);

    /**
     * Every view reference stays null until onFinishInflate, so a view built in code without the
     * layout cannot call updateMode.
     */
    public HiddenGesturePwdView(Context context) {
        super(context);
    }

    public HiddenGesturePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiddenGesturePwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Launcher activity = Launcher.getInstance();
        // The animation and the pattern store are built from the Launcher instance rather than
        // from this view's own context.
        this.shakeAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.hidden_lockpattern_left_anim);
        this.pwdStore = new PatternStore(activity);
        this.patternView = (LockPatternView) findViewById(R.id.lockPatternView);

        this.pointView = (LockPatternPointView) findViewById(R.id.lockPatternPointView);

        this.patternView.setInStealthMode(false);
        this.patternView.setTactileFeedbackEnabled(false);
        // Registers this view for the four gesture callbacks, which make every mode change below.
        this.patternView.setOnPatternListener(this);

        this.titleView = (TextView) findViewById(R.id.gesture_set_title);
        this.actionButton = (Button) findViewById(R.id.gesture_action);
        this.actionButton.setOnClickListener(this);
        this.iconView = (ImageView) findViewById(R.id.gesture_icon);
        this.errorView = (TextView) findViewById(R.id.error_view);
        findViewById(R.id.hidden_hide).setOnClickListener(this);

        // 标题避开状态栏，并按状态初始化此页面
        ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin += DipUtils
                .getStatusBarHeight();
        // mode still holds MODE_FIRST_INPUT unless it was set before inflation, so a freshly
        // inflated view starts in the set-first-gesture layout.
        this.updateMode(this.mode);
    }

    /**
     * 业务逻辑定义，按参数开启效果
     * 
     * @param mode：view
     *            模式
     */
    public final void updateMode(short mode) {
        // Every call wipes the first drawing kept in pattern, the drawn path, the point preview
        // and the error text, so it cannot be used in the middle of the two-step set flow.
        this.mode = mode;
        this.iconView.setImageResource(R.drawable.applock_gesture_ok);
        this.pattern.clear();
        this.patternView.clearPattern();
        this.pointView.clear();
        this.errorView.setVisibility(View.GONE);

        // Both check modes share one layout and differ only in what onPatternDetected does after a
        // match. A mode outside the four constants gets only the clearing above.
        if ((mode == MODE_ERROR_FIRST) || (mode == MODE_ERROR_SECOND)) {
            // 校验已有密码
            this.actionButton.setVisibility(View.GONE);
            this.pointView.setVisibility(View.GONE);
            this.iconView.setVisibility(View.VISIBLE);

            titleView.setText(ColorUtil
                    .getString(R.string.hidden_settings_gesture_is_error));
        } else if (mode == MODE_FIRST_INPUT) {
            // 第一次输入
            this.pointView.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.VISIBLE);

            this.actionButton.setText(ColorUtil
                    .getString(R.string.hidden_gesture_clear));
            this.titleView.setText(ColorUtil
                    .getString(R.string.hidden_settings_gesture_set_first_title));
        } else if (mode == MODE_CONFIRM_INPUT) {
            this.pointView.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.VISIBLE);

            this.actionButton.setText(ColorUtil
                    .getString(R.string.hidden_settings_gesture_repeat_set_again));
            this.titleView.setText(ColorUtil
                    .getString(R.string.hidden_settings_gesture_set_second_title));
        }
    }

    /**
     * 获取手势密码配置的主视图对象
     * 
     * @return 主视图对象
     */
    public static HiddenGesturePwdView inflate11(Launcher launcher) {
        // Inflated with a null root, so the root element's layout_* attributes are not applied;
        // the caller must add the view to a parent.
        return (HiddenGesturePwdView) LayoutInflater.from(launcher).inflate(
                R.layout.hidden_lockpattern_activity_main,
                null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // 取得超类的资源
        Parcelable superState = super.onSaveInstanceState();
        // 把超类的资源和当前类的资源合并
        return (new HiddenGesturePwdView$SaveState(superState, this.mode,
                LockPatternView.patternToString(this.pattern)));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        // The cast assumes the state came from onSaveInstanceState above.
        HiddenGesturePwdView$SaveState savedState = (HiddenGesturePwdView$SaveState) state;
        this.mode = (short) savedState.getMode();
        this.updateMode(this.mode);
        // Restored after updateMode because updateMode clears pattern; the reverse order would
        // lose a first drawing saved in MODE_CONFIRM_INPUT.
        this.pattern = LockPatternView.stringToPattern(savedState.getPattern());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.baidu.launcher.i18n.hideapps.PatternListener#onPatternCleared()
     */
    @Override
    public final void onPatternCleared() {
        // Cancels both delayed tasks, so neither fires after the drawing has been cleared.
        this.errorView.removeCallbacks(errorResetTask);
        this.patternView.removeCallbacks(clearPatternTask);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.baidu.launcher.i18n.hideapps.PatternListener#onPatternStart()
     */
    @Override
    public final void onPatternStart() {
        // A new gesture cancels any pending clearPatternTask but leaves errorResetTask queued.
        this.patternView.removeCallbacks(clearPatternTask);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.baidu.launcher.i18n.hideapps.PatternListener#onPatternCellAdded()
     */
    @Override
    public final void onPatternCellAdded() {
        // Mirrors the grid's selected cells into the small point preview after each added cell.
        this.pointView.setPatteredStatus(this.patternView.getCellStates());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.baidu.launcher.i18n.hideapps.PatternListener#onPatternDetected(java.util
     * .List)
     */
    @Override
    public final void onPatternDetected(List<PatternCell> patternCells) {
        // A null list is ignored, and a mode outside the four constants matches no branch.
        if (patternCells != null) {
            if (this.mode == MODE_ERROR_FIRST) {
                // 校验已有密码
                if (pwdStore.matches(patternCells)) {
                    iconView.setImageResource(R.drawable.applock_gesture_error);
                    this.handler.postDelayed(new PwdDismissRunnable(this), 100);
                } else {
                    this.patternView.startAnimation(this.shakeAnimation);
                    this.patternView.setDisplayMode(DisplayMode.Wrong);
                    errorView.setVisibility(View.VISIBLE);
                    // Removing before posting keeps only one reset pending, so each new failure
                    // restarts the full 2000 ms.
                    errorView.removeCallbacks(this.errorResetTask);
                    this.errorView.postDelayed(this.errorResetTask, 2000);
                }
            } else if (this.mode == MODE_FIRST_INPUT) {
                // 少于4个点，提示密码过短
                if (patternCells.size() < 4) {
                    patternView.startAnimation(this.shakeAnimation);
                    this.patternView.setDisplayMode(DisplayMode.Wrong);
                    ToastHelper
                            .showShortToast(R.string.hidden_settings_gesture_too_short_must_four_dot);
                } else {
                    // 第二次确认
                    this.mode = MODE_CONFIRM_INPUT;
                    // Copies the cells into this view's own list, so the first drawing is still
                    // held after the grid is cleared for the second one.
                    this.pattern.clear();
                    this.pattern.addAll(patternCells);
                    this.titleView
                            .setText(ColorUtil
                                    .getString(R.string.hidden_settings_gesture_set_second_title));
                    this.actionButton
                            .setText(ColorUtil
                                    .getString(R.string.hidden_settings_gesture_repeat_set_again));
                    patternView.clearPattern();
                    pointView.clear();
                    this.patternView.setDisplayMode(DisplayMode.Correct);
                }
            } else if (this.mode == MODE_CONFIRM_INPUT) {
                // A null or empty first drawing makes the confirmation gesture do nothing; the
                // action button still leads back to MODE_FIRST_INPUT.
                if ((this.pattern == null) || (this.pattern.size() <= 0)) {
                    // 尚无第一次输入的手势
                } else {
                    // 两次输入一致
                    if (Arrays.equals(PatternStore.hash(this.pattern),
                            PatternStore.hash(patternCells))) {
                        // Stores the confirmed gesture through PatternStore, then closes the view,
                        // shows a toast and reports event 140004.
                        pwdStore.save(patternCells);
                        // 关闭窗口
                        HideAppsManager.getInstance().hidePwdAnimated();
                        // 提示消息
                        ToastHelper
                                .showShortToast(R.string.hidden_settings_gesture_set);
                        // 统计事件
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent("140004", new String[0]);
                    } else {
                        // A mismatch keeps MODE_CONFIRM_INPUT and the first drawing, so the user
                        // can draw the confirmation again.
                        patternView.startAnimation(this.shakeAnimation);
                        // 确认密码错误
                        this.patternView.setDisplayMode(DisplayMode.Wrong);
                        ToastHelper
                                .showShortToast(R.string.hidden_settings_gesture_again_error);
                    }
                }
            } else if (this.mode == MODE_ERROR_SECOND) {
                // Same check as MODE_ERROR_FIRST, but a match runs PwdRefreshRunnable and a miss
                // shows a toast instead of errorView.
                if (pwdStore.matches(patternCells)) {
                    iconView.setImageResource(R.drawable.applock_gesture_error);
                    this.handler
                            .postDelayed(new PwdRefreshRunnable(this), 100);
                } else {
                    patternView.startAnimation(this.shakeAnimation);
                    this.patternView.setDisplayMode(DisplayMode.Wrong);
                    ToastHelper
                            .showShortToast(R.string.hidden_settings_gesture_error);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制设定高度为屏幕高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                DipUtils.getScreenHeight(), MeasureSpec.EXACTLY);

        // The parent's height spec has been replaced by the screen height as an exact size, while
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the action button is handled. It is hidden in both check modes, so only the two set
        // modes have cases, and any other mode does nothing.
        if (v.getId() == R.id.gesture_action) {
            switch (this.mode) {
            // Here the button reads hidden_gesture_clear and closes the view without saving
            // anything.
            case MODE_FIRST_INPUT:
                // 首次输入操作取消，直接关闭
                HideAppsManager.getInstance().hidePwdAnimated();
                break;
            // Going back to MODE_FIRST_INPUT also throws away the first drawing, since updateMode
            // clears pattern.
            case MODE_CONFIRM_INPUT:
                // 手势密码第二次确认之前，恢复到第一次确认
                this.resetMode();
                break;
            }
        }
    }

    /**
     * The stored gesture was drawn: the hidden-apps panel opens and this view fades out.
     */
    static void access$3000(HiddenGesturePwdView view) {
        // The hidden-apps panel is loaded into the launcher's drag layer before this view is
        // hidden.
        Launcher launcher = Launcher.getInstance();
        HideAppsManager.getInstance().loadAndShow(launcher.getDragLayer(), launcher.getDragController(), false);
        HideAppsManager.getInstance().hidePwdAnimated();
    }

    /**
     * 重置这个界面，恢复到初始状态
     */
    final void resetMode() {
        // Restarts the set flow from its first drawing; like updateMode, it needs the views from
        // onFinishInflate.
        this.mode = MODE_FIRST_INPUT;
        this.updateMode(this.mode);
    }
}
