/*
 * Shows installed apps in a two-group list with pinned headers, and lets the user lock or unlock
 * each app or turn the whole lock off with a master switch. onCreate builds the groups and starts
 * AppLoadTask on a thread; UiHandler then gets message 17, refreshes the list and closes the
 * loading dialog. Tapping a row flips the record's status, writes the lock column through the apps
 * content provider and broadcasts the switch action with tag -1. lockedCount follows each change
 * and is saved under "appPageCount" when the screen is left.
 */
package com.evsavel.duprivacylock.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.base.IntCallback;
import com.evsavel.duprivacylock.fileencrypt.ChoiceDialog;
import com.evsavel.duprivacylock.receiver.ActionReceiver;
import com.evsavel.duprivacylock.receiver.AppRecord;
import com.evsavel.duprivacylock.whitelist.LockManager;
import com.evsavel.duprivacylock.view.LockSwitchButton;
import com.evsavel.duprivacylock.view.SlideButton;

import java.util.ArrayList;
import java.util.List;

public class AppLockListActivity extends BaseActivity implements
        View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, IntCallback,
        HeaderAdapterListener, ScrollListener {


    static {
        AppLockListActivity.class.getSimpleName();
    }

    private ImageView backButton;
    private StickyLayout stickyLayout;
    /**
     * Group headers: index 0 is installed apps and index 1 is system apps.
     */
    ArrayList<AppGroup> groups;
    /**
     * Filled by AppLoadTask with mainApps and then extraApps, so each index matches the same index
     * in groups.
     */
    ArrayList<List<AppRecord>> childLists;
    ArrayList<AppRecord> mainApps;
    ArrayList<AppRecord> extraApps;
    PinnedHeaderExpandableListView appList;
    ExpandableAppAdapter adapter;
    View lockTipView;
    ProgressDialog loadingDialog;
    SlideButton lockSwitch;
    Button bottomButton;
    /**
     * Recreated on each child click; LockConfirmListener puts its lock value into this same
     * instance after its dialog is confirmed.
     */
    ContentValues values;
    private BroadcastReceiver lockReceiver;
    AppDatabase appDatabase;
    /**
     * Set by SetupCompleteListener when the enable dialog sends the user to settings; onResume
     * cancels and clears it.
     */
    com.evsavel.duprivacylock.apps.AppLoadTask pendingTask = null;
    Handler uiHandler = new UiHandler(this, Looper.getMainLooper());
    /**
     * One Runnable is reused for every load, and each start wraps it in a new Thread.
     */
    private Runnable loadTask = new AppLoadTask(this);
    /**
     * These are static and shared across instances. switchEnabled mirrors the master switch and
     * gates onChildClick. pendingLockedCount holds the count while the switch is off, so it can be
     * restored when the switch is turned back on.
     */
    static boolean switchEnabled = true;
    static int lockedCount = 0;
    static int pendingLockedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list);
        this.groups = new ArrayList();
        AppGroup mAppGroup = new AppGroup();
        mAppGroup.setTitle(getString(R.string.installed_apps));
        this.groups.add(mAppGroup);
        mAppGroup = new AppGroup();
        mAppGroup.setTitle(getString(R.string.system_apps));
        this.groups.add(mAppGroup);

        this.childLists = new ArrayList();
        this.mainApps = new ArrayList();
        this.extraApps = new ArrayList();
        if (this.appDatabase == null) {
            this.appDatabase = new AppDatabase(getApplicationContext());
        }

        getSystemService("layout_inflater");

        this.adapter = new ExpandableAppAdapter(this, this);
        appList = (PinnedHeaderExpandableListView) findViewById(R.id.app_expand_list_view);
        this.appList.setAdapter(this.adapter);
        this.appList.setOnHeaderUpdateListener(this);
        this.appList.setOnChildClickListener(this);
        this.appList.setOnGroupClickListener(this, false);
        this.appList.setFastScrollEnabled(true);
        lockTipView = findViewById(R.id.lock_tip);

// initial StickyLayout
        this.stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        backButton = (ImageView) findViewById(R.id.app_lock_back_button);
        backButton.setOnClickListener(this);
        lockSwitch = (SlideButton) findViewById(R.id.app_lock_switch);
        lockSwitch.setToggleListener(new LockSwitchListener(this));
        lockReceiver = new ActionReceiver(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BasePreferences.getRefreshReceiverName(getApplicationContext()));
        // Registered here and unregistered in onDestroy; the action name comes from preferences.
        registerReceiver(lockReceiver, mIntentFilter);
        loadingDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        loadingDialog.setMessage(getResources().getString(R.string.loading_dialog_content));
        // Not cancelable, so it stays up until UiHandler dismisses it after the load.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Reset before loading because AppLoadTask only adds to it.
        lockedCount = 0;
        new Thread(loadTask).start();
        // The guide appears on the second visit. A stored 0 is raised to 1 with no dialog, 1 shows
        // the dialog and raises the value to 2, and from 2 on nothing happens.
        int guideCount = BasePreferences.getFirstShowCoverGuide(getApplicationContext());
        if (guideCount == 0) {
            BasePreferences.setFirstShowCoverGuide(getApplicationContext(), guideCount + 1);
        } else if (guideCount == 1) {
            AlertDialog guideDialog = new AlertDialog.Builder(this, 2131361820).create();
            guideDialog.show();
            Window window = guideDialog.getWindow();
            window.setContentView(R.layout.search_hide_guide_dialog);
            Button confirmButton = (Button) window.findViewById(R.id.button_confirm);
            guideDialog.setCanceledOnTouchOutside(false);
            guideDialog.setCancelable(false);
            // Search is swallowed and both back and outside touches are disabled, so only the
            // confirm button closes the guide.
            guideDialog.setOnKeyListener(new SearchKeyBlockerDialog(this));
            confirmButton.setOnClickListener(new DismissDialogClickListener(this, guideDialog));
            DasManager.getInstance().increment(100536);
            BasePreferences.setFirstShowCoverGuide(getApplicationContext(), guideCount + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLockState();
        // A task left over from the settings redirect is cancelled once the user returns.
        if (pendingTask != null) {
            pendingTask.cancelPending();
        }
        pendingTask = null;
        if (adapter != null) {
            // Rows are redrawn because lock state may have changed while the screen was away.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The switch is set on, rows are enabled and the tip is hidden only when the close flag is
     * unset and either v.o() is false or v.h(this) is true. Otherwise the switch is off, rows are
     * disabled and the tip is shown.
     */
    final void updateLockState() {
        boolean close = BasePreferences.isCloseShown(getApplicationContext());
        if (!close && (!android.support.v4.app.v.o() || android.support.v4.app.v.h(this))) {
            this.lockSwitch.setCheck(true);
            switchEnabled = true;
            lockTipView.setVisibility(View.INVISIBLE);
        } else {
            this.lockSwitch.setCheck(false);
            switchEnabled = false;
            lockTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The count is saved here so it outlasts the screen, whichever way the user leaves.
        BasePreferences.setHomePageCount(getApplicationContext(), "appPageCount", lockedCount);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(lockReceiver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back saves the count and opens HomeActivity before finishing; the event is still passed
        // on to super.
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                BasePreferences.setHomePageCount(getApplicationContext(), "appPageCount", lockedCount);
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_lock_back_button:
                BasePreferences.setHomePageCount(getApplicationContext(), "appPageCount", lockedCount);
                DasManager.getInstance().increment(100506);
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Position 0 keeps the lists. Any other position clears all three lists and the count,
        // then reloads, because AppLoadTask only appends.
        switch (position) {
            case 0:
                break;
            default:
                if (this.mainApps != null) {
                    this.mainApps.clear();
                }
                if (this.extraApps != null) {
                    this.extraApps.clear();
                }
                if (this.childLists != null) {
                    this.childLists.clear();
                }
                lockedCount = 0;
                new Thread(loadTask).start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean finished = (resultCode == Activity.RESULT_OK);
        // When request 409 returns RESULT_OK, the count saved in preferences replaces the
        // in-memory one.
        if (requestCode == 409 && finished) {
            int lockPage = BasePreferences.getHomePageCount(getApplicationContext(), "appPageCount");
            if (lockedCount != lockPage) {
                lockedCount = lockPage;
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so a tap on a header neither expands nor collapses
        // its group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Row taps do nothing while the master switch is off.
        if (switchEnabled) {
            RelativeLayout child = (RelativeLayout) v;
            // The switch is taken as the fourth view from the end of the row; a row with 6
            // children gives index 2.
            int switchLocation = child.getChildCount() - 4;
            LockSwitchButton switcher = (LockSwitchButton) child.getChildAt(switchLocation);
            // lockMod is the state the tap asks for, the opposite of what the switch now shows.
            boolean lockMod = !switcher.isChecked();
            AppViewHolder tag = (AppViewHolder) switcher.getTag();
            values = new ContentValues();
            // The bounds check ignores taps that arrive before the lists are filled or after
            // onPageSelected cleared them.
            if ((groupPosition < this.childLists.size()) && (childPosition < this.childLists.get(groupPosition).size())) {
                AppRecord appChecked = this.childLists.get(groupPosition).get(childPosition);
                // Other records in group 0 with the contacts package but a different appName are
                // flipped and counted along with the tapped one. They share one package, so the
                // provider update below changes them all.
                if (tag.packageName.equalsIgnoreCase("com.android.contacts")) {
                    int groupCount = this.childLists.get(0).size();
                    for (int i = 0; i < groupCount; i++) {
                        AppRecord appUpdate = this.childLists.get(0).get(i);
                        if (!appUpdate.appName.equals(appChecked.appName) && appUpdate.packageName.equalsIgnoreCase("com.android.contacts")) {
                            if (lockMod) {
                                appUpdate.status = 0;
                                lockedCount++;
                            } else {
                                appUpdate.status = 1;
                                lockedCount--;
                            }
                        }
                    }
                }
                // Locking a whitelisted package first asks for confirmation. LockConfirmListener
                // then either completes the lock or undoes the contacts flips made above.
                if (lockMod) {
                    boolean allow = LockManager.getInstance().isWhitelisted(tag.packageName);
                    if (allow){
                        ChoiceDialog dialog = new ChoiceDialog(this, R.string.app_lock_confirm_remote);
                        dialog.setClickListener(new LockConfirmListener(this, tag, appChecked, switcher, lockMod, dialog));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        // In the lock column, 0 means locked and 1 unlocked, matching status,
                        // which AppLoadTask counts as locked when 0.
                        switcher.setChecked(lockMod);
                        values.put("lock", Integer.valueOf(0));
                        appChecked.status = 0;
                        lockedCount++;

                        // The where clause matches on package name, so every record of that
                        // package is written at once.
                        getContentResolver().update(BasePreferences.getAppsProviderUri(getApplicationContext()), values, "packageName = ?", new String[]{tag.packageName});
                        Intent mIntent = new Intent(BasePreferences.getSwitchReceiverName(getApplicationContext()));
                        mIntent.putExtra("tag", -1);
                        sendBroadcast(mIntent);
                        if (tag.packageName.equalsIgnoreCase("com.android.contacts")) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Unlocking also sets the pretend mode for the package to 0, and it always
                    // refreshes the list.
                    switcher.setChecked(lockMod);
                    values.put("lock", Integer.valueOf(1));
                    appChecked.status = 1;
                    lockedCount--;
                    getContentResolver().update(BasePreferences.getAppsProviderUri(getApplicationContext()), values, "packageName = ?", new String[]{tag.packageName});
                    Intent mIntent = new Intent(BasePreferences.getSwitchReceiverName(getApplicationContext()));
                    mIntent.putExtra("tag", -1);
                    sendBroadcast(mIntent);
                    BasePreferences.setPretendAppMode(getApplicationContext(), tag.packageName, 0);
                    adapter.notifyDataSetChanged();

                }
            }
        }
        // Returning false reports the click as not handled to the list.
        return false;
    }

    @Override
    public final View createHeaderView() {
        View headerView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.list_group_header, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public final void bindHeaderView(View headerView, int groupPosition) {
        // The pinned header takes the title of the group given by groupPosition.
        AppGroup headerGroup = (AppGroup) this.adapter.getGroup(groupPosition);
        ((TextView) headerView.findViewById(R.id.header_text)).setText(headerGroup.getTitle());
    }

    @Override
    public final void hideButtonAt(float x) {
        if (bottomButton != null) {
            float bX = bottomButton.getX();
            float bY = bottomButton.getY();
            // The button is hidden when x lies left of its left edge or right of its right edge;
            // any x in between leaves it as is.
            if ((x < bottomButton.getLeft()) || (x > bottomButton.getRight())) {
                bottomButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean isAtTop() {
        // True only when the first item is visible and its top has not scrolled above the list; an
        // empty list gives false.
        boolean atTop = false;
        if (this.appList.getFirstVisiblePosition() == 0) {
            View view = this.appList.getChildAt(0);
            if ((view != null) && (view.getTop() >= 0)) {
                atTop = true;
            }
        }
        return atTop;
    }

}
