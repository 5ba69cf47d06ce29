/*
 * Main settings screen with switches for default launcher, auto categorization, smart folders,
 * hide-after-open and the notification bar, plus rows that open the search, transition, store,
 * feedback, restart and about pages. onCreate makes this activity the click and checked-change
 * listener of all of these views. onResume reloads each switch from SearchEngineSettings and
 * DefaultLauncherWizard. The suppressCheckEvent flag decides whether the next onCheckedChanged
 * call is ignored. Helper listener and runnable classes in this package call back into the
 * package-visible defaultLauncherSwitch and updateDefaultState.
 */
package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.R;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.v;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.switchbutton.SwitchButton;
import com.baidu.launcher.i18n.transition.effect.TransitionEffectActivity;
import com.baidu.dulauncher.setdefault.DefaultLauncherWizard;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;

public class DuSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Package-visible for EnableSwitchRunnable, which re-enables it after each toggle.
     */
    SwitchButton defaultLauncherSwitch;
    private ImageView backButton;
    private ImageView defaultLauncherIcon;
    private TextView searchSettingText;
    private TextView transitionText;
    private TextView clearDefaultText;
    private TextView feedbackText;
    private TextView restartText;
    private SwitchButton autoCategorizationSwitch;
    private SwitchButton smartFolderSwitch;
    private SwitchButton hiddenSwitch;
    private View smartFolderContainer;
    private SwitchButton notificationBarSwitch;
    private ThemedDialog clearDefaultDialog;
    private ThemedDialog restartDialog;
    private TextView aboutText;
    /**
     * Last result of DefaultLauncherWizard.isOwnLauncherDefault, refreshed by updateDefaultState.
     */
    private boolean defaultLauncher = false;
    /**
     * One-shot flag: while true, the next onCheckedChanged call from any switch is consumed, and
     * that call clears the flag.
     */
    private boolean suppressCheckEvent;
    private Handler handler = new Handler();
    /**
     * Smart folder setting as read in onResume; a toggle acts only when the switch differs from
     * it.
     */
    private boolean smartFolderOpened;
    /**
     * Kept as one instance so that removeCallbacks can cancel a pending re-enable before a new one
     * is posted.
     */
    private Runnable enableSwitchRunnable = new EnableSwitchRunnable(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.du_settings_layout);
        this.backButton = (ImageView) findViewById(R.id.du_btn_back);
        this.defaultLauncherIcon = (ImageView) findViewById(R.id.def_arrow);
        this.searchSettingText = (TextView) findViewById(R.id.tv_search_setting);
        this.transitionText = (TextView) findViewById(R.id.transition_effect_text);
        this.clearDefaultText = (TextView) findViewById(R.id.clear_default_text);
        this.feedbackText = (TextView) findViewById(R.id.feedback_text);
        this.restartText = (TextView) findViewById(R.id.restart_text);
        this.aboutText = (TextView) findViewById(R.id.about_text);
        this.defaultLauncherSwitch = (SwitchButton) findViewById(R.id.def_switch_btn);
        this.autoCategorizationSwitch = (SwitchButton) findViewById(R.id.cb_auto_category);
        this.smartFolderSwitch = (SwitchButton) findViewById(R.id.smart_folder_switch);
        this.hiddenSwitch = (SwitchButton) findViewById(R.id.hide_after_open_switch);
        this.smartFolderContainer = findViewById(R.id.smart_folder_layout);
        this.notificationBarSwitch = (SwitchButton) findViewById(R.id.notificationbar_show_switch);
        this.backButton.setOnClickListener(this);
        this.searchSettingText.setOnClickListener(this);
        this.transitionText.setOnClickListener(this);
        this.clearDefaultText.setOnClickListener(this);
        this.feedbackText.setOnClickListener(this);
        this.restartText.setOnClickListener(this);
        this.aboutText.setOnClickListener(this);
        this.defaultLauncherSwitch.setOnCheckedChangeListener(this);
        this.autoCategorizationSwitch.setOnCheckedChangeListener(this);
        this.smartFolderSwitch.setOnCheckedChangeListener(this);
        this.hiddenSwitch.setOnCheckedChangeListener(this);
        this.notificationBarSwitch.setOnCheckedChangeListener(this);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_right_veclike);
        int size = ClipboardUtil.dpToPx(getApplicationContext(), 16);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here. The
        // height is the value dpToPx returns for 16, and the width keeps the icon's aspect ratio:
        // with a size of 32, a 24 by 48 icon becomes 16 by 32.
        arrowDrawable.setBounds(0, 0, (int) ((float) arrowDrawable.getIntrinsicWidth() / arrowDrawable.getIntrinsicHeight() * size), size);
        this.searchSettingText.setCompoundDrawables(null, null, arrowDrawable, null);
        this.transitionText.setCompoundDrawables(null, null, arrowDrawable, null);
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("100001", new String[0]);
    }

    protected void onResume() {
        DefaultLauncherWizard.dismissToast();
        super.onResume();
        this.suppressCheckEvent = true;
        this.smartFolderOpened = SearchEngineSettings.isSmartFolderOpened();
        updateDefaultState();
        this.autoCategorizationSwitch.setChecked(SearchEngineSettings.isAutoCategorization());
        this.smartFolderSwitch.setChecked(this.smartFolderOpened);
        this.notificationBarSwitch.setChecked(SearchEngineSettings.isNotificationBarShown());
        // The smart folder row is hidden on every resume, whatever its setting.
        this.smartFolderContainer.setVisibility(View.GONE);
        // When extra options are off in the device config, two more rows are hidden.
        if (!AppSettings.getInstance().getDeviceConfig().showExtraOptions) {
            findViewById(2131624203).setVisibility(View.GONE);
            findViewById(2131624213).setVisibility(View.GONE);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        DefaultLauncherWizard.dismissToast();
    }

    /**
     * Reads whether this launcher is the system default, hides the arrow and tip arrow when it is,
     * and sets the switch to match. The flag becomes true only when the switch state really
     * differs. For example, a checked switch while the launcher is no longer default gives true,
     * so the change event from setChecked is skipped. A switch already in the right state leaves
     * the flag false.
     */
    final void updateDefaultState() {
        boolean bool = false;
        this.defaultLauncher = DefaultLauncherWizard.isOwnLauncherDefault();
        if (this.defaultLauncher) {
            this.defaultLauncherIcon.setVisibility(View.GONE);
            findViewById(R.id.def_text_tip_arrow).setVisibility(View.GONE);
        } else {
            this.defaultLauncherIcon.setVisibility(View.VISIBLE);
        }
        if (this.defaultLauncherSwitch.isChecked() != this.defaultLauncher) {
            bool = true;
        }
        this.suppressCheckEvent = bool;
        this.defaultLauncherSwitch.setChecked(this.defaultLauncher);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.du_btn_back:
                finish();
                return;
            case R.id.tv_search_setting:
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("100003", new String[0]);
                startActivity(new Intent(getApplicationContext(), SearchSettingActivity.class));
                return;
            case R.id.transition_effect_text:
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("100004", new String[0]);
                startActivity(new Intent(LauncherApplication.getAppContext(), TransitionEffectActivity.class));
                return;
            case R.id.clear_default_text:
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("100007", new String[0]);
                // This row passes the package name to ClipboardUtil.openPlayStore; clearing
                // defaults happens through the dialog behind the default switch instead.
                ClipboardUtil.openPlayStore(getApplicationContext(), DeviceInfo.getPackageName2());
                return;
            case R.id.feedback_text:
                DeviceInfo.openFeedbackPage();
                return;
            case R.id.restart_text:
                // Built once and reused. Its cancel button does nothing, and its restart button
                // ends the process through RestartClickListener.
                if (this.restartDialog == null) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(this);
                    builder.setTitle(2131427803)
                            .setMessage(R.string.restart_dialog_msg)
                            .setNegativeButton(R.string.btn_cancel, new KeepDialogListener(this))
                            .setPositiveButton(R.string.restart_label, new RestartClickListener(this));
                    this.restartDialog = builder.create();
                }
                // The isShowing check keeps a dialog already on screen from being shown again.
                if (this.restartDialog != null && !this.restartDialog.isShowing()) {
                    this.restartDialog.show();
                }
                return;
            case R.id.about_text:
                startActivity(new Intent(this, DuAboutActivity.class));
        }
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int id = button.getId();
        // Skip the one event caused by setting the switch state in code
        if (this.suppressCheckEvent) {
            this.suppressCheckEvent = false;
            return;
        }
        switch (id) {
            case R.id.cb_auto_category:
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("100005", isChecked ? "1" : "0");
                SearchEngineSettings.setAutoCategorization(isChecked);
                break;
            case R.id.smart_folder_switch:
                // Acts only when the switch now differs from the value read in onResume. It saves
                // the setting, closes this screen and relaunches one second later through
                // DelayedRestartRunnable.
                boolean currentChecked = this.smartFolderSwitch.isChecked();
                if (this.smartFolderOpened != currentChecked) {
                    SearchEngineSettings.setSmartFolderOpened(isChecked);
                    finish();
                    new Handler().postDelayed(new DelayedRestartRunnable(this), 1000L);
                }
                break;
            case R.id.notificationbar_show_switch:
                // The setting is saved first. v.b is called only when the switch is turned on
                // while this launcher is not the default. Every other case, including turning it
                // on while it is the default, cancels notification id 100.
                SearchEngineSettings.setNotificationBarShown(isChecked);
                if (isChecked && !DefaultLauncherWizard.isOwnLauncherDefault()) {
                    v.b(this);
                    break;
                }
                ((NotificationManager) getSystemService("notification")).cancel(100);
                break;
            case R.id.def_switch_btn:
                // Locks the switch for 200 ms after each toggle; removing the pending runnable
                // first makes a newer toggle restart the full delay.
                this.defaultLauncherSwitch.setEnabled(false);
                this.handler.removeCallbacks(this.enableSwitchRunnable);
                this.handler.postDelayed(this.enableSwitchRunnable, 200L);
                // Only unchecking while this launcher is the default opens the clear dialog. Its
                // dismiss listener calls updateDefaultState, so the switch returns to the real
                // state whether the user confirmed or cancelled.
                if (!isChecked && this.defaultLauncher) {
                    if (this.clearDefaultDialog == null) {
                        CustomDialogBuilder builder = new CustomDialogBuilder(this);
                        builder.setTitle(R.string.clear_dialog_title).setMessage(R.string.clear_dialog_msg).setNegativeButton(R.string.btn_cancel, new CancelDialogListener(this)).setPositiveButton(R.string.btn_ok, new ClearDefaultClickListener(this));
                        this.clearDefaultDialog = builder.create();
                        this.clearDefaultDialog.setOnDismissListener(new RefreshOnDismissListener(this));
                    }
                    if ((this.clearDefaultDialog != null) && (!this.clearDefaultDialog.isShowing())) {
                        this.clearDefaultDialog.show();
                    }
                    break;
                }
                // Every other case, checking the switch or unchecking it while not default, logs
                // the event and asks DefaultLauncherWizard to make this launcher the default.
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("100002", "1");
                DefaultLauncherWizard.setAsDefaultLauncher(Launcher.getInstance());
                break;
            default:
                break;
        }
    }
}
