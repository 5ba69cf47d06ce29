/*
 * Singleton that decides when set-as-default guidance appears and tracks its progress.
 * tryTriggerScenario counts calls per scenario per day in preferences and, using IntervalMap and
 * LimitMap, either opens the wizard or posts a delayed runnable. After startScenario and
 * armPendingCheck, scheduleCheck posts the shared TopActivityCheckRunnable. That runnable reads
 * and writes this object's package-private flags directly and calls showSetDefaultPopup once the
 * user is back on the launcher. The manager also stores the server version code and compares it
 * with the installed one.
 */
package com.baidu.dulauncher.setdefault;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.util.ColorUtil;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.List;

/**
 * 设为默认引导管理器.
 *
 */
public final class SetDefaultManager {

  /**
   * Interval per scenario ordinal; its keys also decide which daily counts tryTriggerScenario
   * resets.
   */
  @SuppressLint("UseSparseArrays")
  private static final SparseArray<Integer> intervalMap = new IntervalMap();

  /**
   * key: scenario.ordinal() value: 次数上限.
   */
  @SuppressLint("UseSparseArrays")
  private static final SparseArray<Integer> limitMap = new LimitMap();

  /**
   * 实例.
   */
  private static SetDefaultManager instance = new SetDefaultManager();

  /**
   * 是否正在进行中.
   */
  private boolean inProgress = false;

  /**
   * 是否启用引导场景接口。
   */
  private boolean scenarioEnabled = false;

  /**
   * 是否允许显示设为默认弹窗.
   */
  boolean canShowPopup = true;

  /**
   * 置位时检查顶层activity，以便在桌面显示弹窗.
   */
  boolean pendingCheck = false;

  /**
   * 首次onResume标记，检查时可跳过一次.
   */
  boolean firstResume = false;

  /**
   * 是否首次触发，用于统计.
   */
  boolean firstTrigger = true;

  /**
   * 当前引导场景.
   */
  Scenario currentScenario = Scenario.workspace;

  /**
   * 下次检查时需记录是否位于桌面.
   */
  boolean needsTopCheck = false;

  /**
   * needsTopCheck检查时记录的是否位于桌面.
   */
  boolean onLauncherScreen = false;

  /**
   * 顶层activity检查任务.
   */
  private Runnable checkRunnable = new TopActivityCheckRunnable(
                  SetDefaultManager.this);

  /**
   * Hidden constructor.
   */
  private SetDefaultManager() {
    // Sets firstTrigger to false, overriding the field's initializer; the other assignments repeat
    // their initializers.
    this.inProgress = false;
    this.canShowPopup = true;
    this.pendingCheck = false;
    this.firstTrigger = false;
  }

  /**
   *
   * @return 实例
   */
  public static SetDefaultManager getInstance() {
    // Created eagerly at class load, so every caller shares one set of flags.
    return instance;
  }

  /**
   * 记录服务器版本号.
   *
   * @param serverVersionCode
   *          版本号
   */
  public static void saveServerVersionCode(final int serverVersionCode) {
    PreferenceUtil.putInt("server_version_code", serverVersionCode);
  }

  /**
   * 判断是否存在新服务器版本
   *
   * @return true-客户端版本号低于服务器版本号(即服务器有新版本). false-客户端版本号 >=
   *         服务器版本号(即服务器没有新版本).
   */
  public static boolean hasNewServerVersion() {
    int versionCode = getAppVersionCode();
    // With no stored value, the default is the installed version, so the answer stays false until
    // saveServerVersionCode stores a higher number; for example, installed 120 with stored 125
    // gives true.
    int serverVersionCode = PreferenceUtil.getIntWithDefault("server_version_code", versionCode);
    return serverVersionCode > versionCode;
  }

  /**
   * 获取应用版本号
   *
   * @return 返回应用版本号
   */
  private static int getAppVersionCode() {
    // Stays 0 if the own package cannot be found, so any stored server version above 0 then counts
    // as newer.
    int versionCode = 0;

    try {
      PackageManager packageManager = LauncherApplication
              .getAppContext().getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(LauncherApplication
                      .getAppContext().getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (NameNotFoundException e) {
      e.printStackTrace();
    }

    return versionCode;
  }

  /**
   * 标记是否正在进行.
   *
   * @param isIng
   *          设置是否正在进行
   */
  public void setInProgress(final boolean isIng) {
    inProgress = isIng;
  }

  /**
   * 获取是否正在进行.
   */
  public boolean isInProgress() {
    return inProgress;
  }

  /**
   * 标记需要检查顶层Activity.
   */
  public void requestTopCheck() {
    needsTopCheck = true;
  }

  /**
   * 是否启用引导场景接口.
   *
   * @return true or false
   */
  public boolean isScenarioEnabled() {
    return scenarioEnabled;
  }

  /**
   * 设置是否启用引导场景接口.
   *
   * @param bool
   *          boolean
   */
  public void setScenarioEnabled(final boolean bool) {
    scenarioEnabled = bool;
  }

  /**
   * 开始引导场景.
   *
   * @param scenario
   *          场景
   */
  public void startScenario(final Scenario scenario) {
    // Opens a new guidance round: the popup may show again, any pending check is dropped, and the
    // scenario is kept for the 180003 and 180007 events.
    canShowPopup = true;
    pendingCheck = false;
    currentScenario = scenario;
    firstTrigger = false;
  }

  /**
   * 标记待检查顶层activity.
   */
  public void armPendingCheck() {
    // firstResume lets TopActivityCheckRunnable skip one run when the launcher was already on top
    // at the time needsTopCheck was recorded.
    pendingCheck = true;
    firstResume = true;
  }

  /**
   * 延迟执行顶层activity检查.
   */
  public void scheduleCheck() {
    // Requires a live Launcher instance. Removing before posting keeps a single pending check
    // under repeated calls, and because the same runnable instance is always used, the removal
    // matches it.
    Launcher.getInstance().getHandler()
            .removeCallbacks(checkRunnable);
    Launcher.getInstance().getHandler().postDelayed(checkRunnable, 100);
  }

  /**
   * 显示设为默认的弹窗.
   */
  @SuppressLint("InflateParams")
  public synchronized void showSetDefaultPopup() {

    // Builds a fresh full-screen popup on each call. The dim-or-close view dismisses it, and the
    // confirm button gets a SetDefaultClickListener with this manager, the window and the
    // launcher.
    Launcher l = Launcher.getInstance();

    LayoutInflater flater = LayoutInflater.from(LauncherApplication
                    .getAppContext());
    View popInMiddle = flater.inflate(R.layout.dl_setdefault_popwindow, null);
    final PopupWindow window = new PopupWindow(popInMiddle,
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
    window.setTouchable(true);
    window.setFocusable(true);
    // 设置PopupWindow动画
    window.setAnimationStyle(R.style.dl_popwin_bottom_animation);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // 设置PopupWindow背景为透明
    ColorDrawable cd = new ColorDrawable(0x0);
    window.setBackgroundDrawable(cd);
    View btnDim = popInMiddle.findViewById(R.id.dl_setdefault_pop_dimorclose_btn);
    btnDim.setOnClickListener(new PopupDismissClickListener(SetDefaultManager.this, window));
    Button dismissBtn = (Button) popInMiddle.findViewById(R.id.dl_trigger_dialog_confirm_btn);
    dismissBtn.setOnClickListener(new SetDefaultClickListener(SetDefaultManager.this,
                    window, l));
    dismissBtn.setText(ColorUtil.getString(R.string.dl_setdefault_title));
    TextView textView = (TextView) popInMiddle.findViewById(R.id.wizard_title_2);
    ImageView iconView = (ImageView) popInMiddle.findViewById(R.id.wizard_guide_icon_2);
    textView.setText(ColorUtil.getString(R.string.dl_setdefault_content));
    iconView.setImageResource(R.drawable.dl_set_default);
    // Without an anchor view nothing is shown, yet event 180003 is still sent with the current
    // scenario's ordinal.
    View v = l.getAnchorView();
    try {
      if (v != null) {
        window.showAtLocation(v, Gravity.CENTER, 0, 0);
        View rl = window.getContentView().findViewById(
                        R.id.dl_pop_recommend);
        rl.startAnimation(AnimationUtils.loadAnimation(l, R.anim.dl_in_anim_from_bottom));
      }

      PvAlarmScheduler scheduler = PvAlarmScheduler.getInstance();
      scheduler.sendEvent("180003",
                      String.valueOf(currentScenario.ordinal()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Try to trigger a scenario.
   *
   * @param scenario
   *          点击场景
   * @return true if the scenario triggers, false otherwise
   */
  public static boolean tryTriggerScenario(final Scenario scenario) {
    final int scenarioId = scenario.ordinal();
    // Scenarios missing from either map, such as workspace, startup, duboostshortcut and
    // carouseclick, return false here without touching any count.
    Integer interval = intervalMap.get(scenarioId);
    Integer limit = limitMap.get(scenarioId);

    // abort if true
    if (interval == null || limit == null) {
      return false;
    }

    // check date
    final String kwhich_day = "scenarized_click_which_day";
    String lastDay = PreferenceUtil.getStringWithDefault(kwhich_day, null);
    // The stored day string is compared with this value. On the first call, or whenever the two
    // differ, the new value is stored and every scenario's count is reset to 0.
    String today = android.support.v4.app.v.b("yyyyMMdd");
    if (lastDay == null || !today.equals(lastDay)) {
      PreferenceUtil.putString(kwhich_day, today);

      // reset all quantity
      for (int i = 0; i < intervalMap.size(); ++i) {
        // Only intervalMap's keys are reset, and limitMap holds the same scenarios.
        saveDisplayCount(intervalMap.keyAt(i), 0);
      }
    }

    // judge the count
    int count = PreferenceUtil.getIntWithDefault(getCountKey(scenarioId), 0) + 1;
    // The count is saved before deciding, so calls that do not trigger still advance it.
    saveDisplayCount(scenarioId, count);
    // Worked example for boost, with interval 3 and limit 3: maxCount is 9, so counts 1, 4 and 7
    // trigger. Counts 2, 3, 5, 6, 8 and 9 fall between intervals, and 10 reaches an interval but
    // is over the limit. With interval 0 and limit 3, counts 1 to 3 trigger.
    int maxCount = interval == 0 ? limit : limit * interval;
    // first click : true
    boolean firstClick = count == 1;
    // if exceeds daily limit : true
    boolean outLimit = count > maxCount;
    // if reaches interval : true
    boolean range = interval == 0 || (count - 1) % interval == 0;
    // if triggers scenario
    boolean trigger = firstClick || (range && !outLimit);

    if (trigger) {
      // do trigger scenario
      if (scenario == Scenario.wallpaperpersonality
                    || scenario == Scenario.notify_package_add || scenario == Scenario.notify_theme
                    || scenario == Scenario.personalityshortcut) {
        // 这些场景延迟触发
        Launcher.getInstance().getHandler().postDelayed(new DefaultLauncherRunnable(scenario), 500);
        // These four scenarios go to a DefaultLauncherRunnable posted 500 ms later, so this call
        // reports false even though they triggered.
        return false;
      } else {
        DefaultLauncherWizard wizard = DefaultLauncherWizard.getInstance();
        return wizard.showWizard(scenario);
      }
    } else {
      // no triggerring, so nothing need to do
      return false;
    }

  }

  /**
   * The scenario as stats events carry it: its ordinal, as in event 180003.
   */
  static String getScenarioKey(final Scenario scenario) {
    return String.valueOf(scenario.ordinal());
  }

  /**
   * save one scenario's quantity.
   *
   * @param scenarioId
   *          场景id
   * @param count
   *          数量
   */
  private static void saveDisplayCount(final int scenarioId, final int count) {
    PreferenceUtil.putInt(getCountKey(scenarioId), count);
  }

  /**
   * get sp key for a scenario.
   *
   * @param scenarioId
   *          场景Id
   * @return key值
   */
  private static String getCountKey(final int scenarioId) {
    // One preference key per ordinal, for example scenarized_click_count_1 for boost.
    return "scenarized_click_count_" + scenarioId;
  }

  /**
   * 获取顶层activity的名字.
   *
   * @param activity
   *          当前activity
   * @return 顶层activity类名
   */
  public static String getTopActivityName(final Activity activity) {
    String myActivityClassName = null;
    ActivityManager am = (ActivityManager) activity.getSystemService(
                    Context.ACTIVITY_SERVICE);
    // Asks for at most one running task, the frontmost; a null list yields null.
    List<RunningTaskInfo> runningActivities = am.getRunningTasks(1);
    if (null != runningActivities) {
      ComponentName topActivityName = runningActivities.get(0).topActivity;
      myActivityClassName = topActivityName.getClassName();
    }
    return myActivityClassName;
  }

}
