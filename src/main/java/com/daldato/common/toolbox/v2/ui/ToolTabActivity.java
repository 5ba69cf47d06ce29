/*
 * Hosts a tabbed screen backed by one project object. On a fresh start it asks the message center
 * for the project, and the result goes to projectCallback. On recreation it restores its flags,
 * the last tab position, the status and the parcelable project from the bundle. It then shows the
 * tabs only when no blank view was showing, the status is 200 and the project is non-null;
 * otherwise it shows the empty view. A connectivity receiver lives from onCreate to onDestroy.
 * Static accessors at the end let helper classes built with this activity reach its private fields
 * and steps.
 */
package com.daldato.common.toolbox.v2.ui;

import com.duapps.dulauncher.R;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.toolbox.v2.ToolProject;
import com.daldato.common.toolbox.v2.ToolTab;
import com.daldato.common.toolbox.v2.ui.view.PagerSlidingTab;

import java.util.HashSet;
import java.util.List;

import unnamed.AdCallback;
import unnamed.AppListUtil;
import unnamed.EntryStats;
import unnamed.GoldReporter;
import com.daldato.common.dufamily.core.ui.LoadingDialog;
import unnamed.MessageCenter;
import unnamed.NetworkUtil;
import unnamed.ProjectCallback;
import unnamed.ProjectConfig;
import unnamed.ProjectManager;
import unnamed.ProjectParams;
import unnamed.ProjectStats;
import unnamed.ToolboxReporter;

public class ToolTabActivity extends FragmentActivity implements TabView {

    private Context appContext;
    /**
     * Index of the tab to show; -1 means none chosen yet. selectInitialTab turns a negative value
     * into the tabType match or 0, and the bundle keeps it so a recreated screen reopens the same
     * tab.
     */
    public int lastPosition = -1;
    /**
     * Saved to and restored from the bundle along with the other screen flags.
     */
    public boolean isNetBarShown = false;
    /**
     * True while the empty view is visible; showEmptyState sets it and showTabsView clears it. It
     * limits blank reporting to once per showing, and onResume uses it to report again on later
     * resumes.
     */
    boolean isBlankShown = false;
    /**
     * Restored from the bundle, so a recreated activity that already resumed once is not treated
     * as a first resume.
     */
    boolean isFirstResume = true;
    public String entry;
    ProjectParams projectParams;
    public ToolProject project;
    String tabType;
    int level;
    /**
     * 200 is the only value that lets a restored activity show tabs. showEmptyState picks the
     * data-empty text for -3 and the no-network text for any other value.
     */
    public int status;

    private PagerSlidingTab pagerSlidingTab;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private View networkNoticeBar;
    private View tabContent;
    private View emptyView;
    private TextView emptyTips;
    private Dialog networkDialog;
    private LoadingDialog loadingDialog;

    /**
     * Keys recorded through addUsedKey and tested by isKeyAvailable. The set is emptied on every
     * resume, so a key counts as used only within one visible session.
     */
    HashSet usedKeys = new HashSet(8);

    /**
     * The same receiver object must be passed to both registerReceiver in onCreate and
     * unregisterReceiver in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    public ProjectCallback projectCallback = new ProjectListener(this);
    View.OnClickListener clickListener = new TabClickListener(this);
    AdCallback tabSelectListener = new TabSelectCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        // The layout must be set before initEmptyView and initTabViews look up their views. A
        // subclass overriding getLayoutResId must still provide those ids.
        setContentView(getLayoutResId());
        initEmptyView();
        initTabViews();
        ProjectManager.getInstance().init(appContext);
        readIntentExtras();
        // Recreation path: no new request is made, and the saved project is reused.
        if (savedInstanceState != null) {
            isNetBarShown = savedInstanceState.getBoolean("isNetBarShown");
            isBlankShown = savedInstanceState.getBoolean("isBlankShown");
            isFirstResume = savedInstanceState.getBoolean("isFirstResume");
            lastPosition = savedInstanceState.getInt("lastPosition");

            status = savedInstanceState.getInt("status");
            project = savedInstanceState.getParcelable("project");
            // Any of these conditions, for example status -3 or a project lost from the bundle,
            // shows the empty state with the saved status.
            if (isBlankShown || status != 200 || project == null) {
                showEmptyState(status);
            } else {
                showTabsView();
            }
        } else {
            // Only a fresh creation requests the project.
            MessageCenter.getInstance(getApplicationContext()).request("project", projectCallback);
        }

        // Registration happens on every onCreate path, which the unconditional unregister in
        // onDestroy relies on.
        registerNetworkReceiver();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        entry = intent.getStringExtra("entry");
        // A missing or empty entry becomes "default"; otherwise every "#" is removed, so "home#1"
        // becomes "home1".
        if (TextUtils.isEmpty(entry)) {
            entry = "default";
        } else {
            entry = entry.replaceAll("#", "");
        }
        // Level defaults to 1 when the extra is absent.
        level = intent.getIntExtra("level", 1);
        tabType = intent.getStringExtra("tabType");

        ProjectConfig config = ProjectConfig.getInstance(getApplicationContext());
        String projectName = config.getName("project");
        String projectId = config.getId("project");
        // Built once per creation and reused by the project report on every resume.
        projectParams = new ProjectParams(projectName, projectId, entry, level);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isNetBarShown", isNetBarShown);
        outState.putBoolean("isBlankShown", isBlankShown);
        outState.putBoolean("isFirstResume", isFirstResume);
        outState.putInt("lastPosition", lastPosition);
        outState.putInt("status", status);
        // Stored as a Parcelable so onCreate can read it back with getParcelable.
        outState.putParcelable("project", project);
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.v2_empty_view);
        emptyTips = (TextView) emptyView.findViewById(R.id.v2_toolbox_emptyview_tips);
        RefreshListener listener = new RefreshListener(this);
        emptyView.findViewById(R.id.v2_empty_refresh).setOnClickListener(listener);
    }

    private void initTabViews() {
        tabContent = findViewById(R.id.tab_content);
        pagerSlidingTab = (PagerSlidingTab)tabContent.findViewById(R.id.pager_sliding_tab);
        viewPager = (ViewPager)tabContent.findViewById(R.id.tab_view_pager);

        NetworkBarClickListener networkBarListener = new NetworkBarClickListener(this);
        networkNoticeBar = tabContent.findViewById(R.id.network_notice_bar);
        // The notice bar starts hidden whatever isNetBarShown holds. The bar and its close button
        // share one listener.
        networkNoticeBar.setVisibility(View.GONE);
        networkNoticeBar.setOnClickListener(networkBarListener);
        View close = networkNoticeBar.findViewById(android.R.id.closeButton);
        close.setOnClickListener(networkBarListener);
    }

    protected int getLayoutResId() {
        return R.layout.v2_tooltab_container;
    }

    @Override
    public ToolboxReporter createPresenter() {
        return new TabPresenter(this, this);
    }

    public void showToastResource(int resid) {
        String str = getString(resid);
        showToast(str);
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT );
        toast.show();
    }

    @Override
    protected void onResume() {
        // clear keys to avoid duplicated value
        usedKeys.clear();
        // These reports run on every resume, including a return from another screen, not only the
        // first one.
        ProjectStats.report(appContext, projectParams);
        EntryStats.reportEntry(appContext, entry);
        // The first resume is skipped because showEmptyState already reported the blank when it
        // appeared. For example, the empty view shows on create and is reported once; the user
        // leaves and returns, and this line reports it again.
        if (!isFirstResume && isBlankShown) {
            EntryStats.reportBlank(appContext, entry);
        }
        isFirstResume = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        AppListUtil.release(this);
    }

    /**
     * Needs a non-null project. A new adapter is built on each call, and the initial tab is
     * selected before setViewPager so the strip marks the pager's current item as selected.
     */
    private void showTabsView() {
        isBlankShown = false;
        emptyView.setVisibility(View.GONE);
        tabContent.setVisibility(View.VISIBLE);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), project.tabs, entry, level);
        viewPager.setAdapter(pagerAdapter);
        selectInitialTab();
        pagerSlidingTab.setViewPager(viewPager, tabSelectListener);
    }

    /**
     * tabType is matched case-insensitively only when no position is known yet. For tab types
     * [game, tool] and tabType "TOOL", position 1 is chosen; no match or no tabType falls back to
     * 0.
     */
    private void selectInitialTab() {
        // if should goto one tab
        if (lastPosition < 0 && !TextUtils.isEmpty(tabType)) {
            for(int i = 0; i < project.tabs.size(); i++) {
                ToolTab tab = (ToolTab)project.tabs.get(i);
                if (tabType.equalsIgnoreCase(tab.type)) {
                    lastPosition = i;
                    break;
                }
            }
        }

        if (lastPosition < 0) {
            lastPosition = 0;
        }

        viewPager.setCurrentItem(lastPosition);
    }

    /**
     * Shows the empty view and hides the tab content on every call, but the blank report is sent
     * only on the transition into the empty state.
     */
    private void showEmptyState(int status) {
        emptyView.setVisibility(View.VISIBLE);
        tabContent.setVisibility(View.GONE);

        if (status == -3) {
            emptyTips.setText(R.string.toolbox_v2_data_empty);
        } else {
            emptyTips.setText(R.string.toolbox_v2_nonetwork_message);
        }

        if (!isBlankShown) {
            isBlankShown = true;
            EntryStats.reportBlank(appContext, entry);
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Dismiss failures, such as a dialog no longer attached to a window, are swallowed so that
     * hiding the loader never throws.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the dialog may no longer be attached to a window
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * The dialog is created once and reused, so the cancel listener is attached only once; later
     * calls just change the text and show it.
     */
    public void showLoading(int resId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Dialog_Fullscreen);
            loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
        }
        loadingDialog.setLoadingText(resId);
        loadingDialog.show();
    }

    /**
     * Type 0 means neither Wi-Fi nor mobile data is on, so a dialog offering both is shown. It is
     * built once and then reused. Any other type goes straight to the system Wi-Fi settings.
     */
    public void showNetworkSettings() {
        GoldReporter.reportNetworkSettingClick(appContext);
        if (getNetworkType() == 0) {
            if (networkDialog == null) {
                networkDialog = createNetworkDialog();
                networkDialog.setCanceledOnTouchOutside(true);
                View wifiView = networkDialog.findViewById(R.id.toolbox_network_dialog_wifi_textview);
                View mobile = networkDialog.findViewById(R.id.toolbox_network_dialog_mobile_textview);
                wifiView.setOnClickListener(new WifiClickListener(this));
                mobile.setOnClickListener(new MobileClickListener(this));
            }

            networkDialog.show();
            GoldReporter.reportNetworkDialogShow(appContext);
            return;
        }

        Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(settingsIntent);
    }

    /**
     * Subclasses may override this. The content must contain the title view and the Wi-Fi and
     * mobile text views that showNetworkSettings looks up.
     */
    protected Dialog createNetworkDialog() {
        Dialog dialog = new Dialog(this, R.style.ToolboxCustomDialog);
        dialog.setContentView(inflateNetworkDialogView(appContext));
        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText(R.string.toolbox_network_set);
        return dialog;
    }

    protected View inflateNetworkDialogView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.v2_network_setting_dialog, null);
        return dialogView;
    }

    private void checkNetworkAsync(boolean showDialog) {
        new NetworkCheckTask(this, showDialog)
        .execute();
    }

    /**
     * First tries to switch mobile data on directly when NetworkUtil allows it. A true result
     * means success and skips the settings screen. A false result, or no direct control, falls
     * back to the data roaming settings.
     */
    private void openRoamingSettings(boolean keepCurrentDialog) {
        showToastResource(R.string.toolbox_network_mobile_on);
        boolean show = true;
        if (NetworkUtil.canSetMobileData()) {
            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) appContext.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            show = !NetworkUtil.setMobileDataEnabled(connectivityManager, keepCurrentDialog);
        }
        if (show) {
            // fall back to the system data roaming settings
            PackageManager manager = appContext.getPackageManager();
            Intent setDateRoamingIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            setDateRoamingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> infos = manager.queryIntentActivities(setDateRoamingIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            // The intent is started only when some activity resolves it. It is launched from the
            // application context, which is why it carries FLAG_ACTIVITY_NEW_TASK.
            if (infos != null && infos.size() > 0) {
                setDateRoamingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(setDateRoamingIntent);
                GoldReporter.reportDataRoamingOpen(appContext);
            }
        }
    }

    /**
     * Codes: 0 neither, 1 mobile only, 2 Wi-Fi only, 4 both. For example, Wi-Fi on and mobile off
     * gives 2.
     */
    public int getNetworkType() {
        int type = 0;
        boolean wifi = isWifiEnabled(getApplicationContext());
        boolean mobile = isMobileDataEnabled(getApplicationContext());
        if (wifi && mobile) {
            type = 4;
        } else if (wifi) {
            type = 2;
        } else if (mobile) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * ENABLING counts as enabled, so a radio that is still turning on is already reported as on.
     */
    static boolean isWifiEnabled(Context context) {
        boolean wifiEnabled = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiEnabled = wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
        }
        return wifiEnabled;
    }

    /**
     * Reads the live data connection state rather than a setting, with CONNECTING counted as
     * enabled.
     */
    static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false;
        TelephonyManager telephonyService = (TelephonyManager)(context.getSystemService(
                Context.TELEPHONY_SERVICE));
        if (telephonyService != null) {

            int state = telephonyService.getDataState();

            mobileDataEnabled = state == TelephonyManager.DATA_CONNECTING
                    || state == TelephonyManager.DATA_CONNECTED;
        }
        return mobileDataEnabled;
    }

    @Override
    public void addUsedKey(String key) {
        usedKeys.add(key);
    }

    @Override
    public boolean isKeyAvailable(String key) {
        return !usedKeys.contains(key);
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * Static accessors expose private members and steps to classes that are handed this activity.
     */
    public static Dialog getNetworkDialog(ToolTabActivity tabActivity) {
        return tabActivity.networkDialog;
    }

    public static Context getAppContext(ToolTabActivity tabActivity) {
        return tabActivity.appContext;
    }

    public static View getNetworkNoticeBar(ToolTabActivity tabActivity) {
        return tabActivity.networkNoticeBar;
    }

    public static TabPagerAdapter getPagerAdapter(ToolTabActivity tabActivity) {
        return tabActivity.pagerAdapter;
    }

    public static void showTabs(ToolTabActivity tabActivity) {
        tabActivity.showTabsView();
    }

    public static void showEmptyStateFor(ToolTabActivity tabActivity, int i) {
        tabActivity.showEmptyState(i);
    }

    public static void probeNetwork(ToolTabActivity tabActivity, boolean b) {
        tabActivity.checkNetworkAsync(b);
    }

    public static void openDataRoaming(ToolTabActivity tabActivity, boolean b) {
        tabActivity.openRoamingSettings(b);
    }
}
