/*
 * Main settings menu. It routes row clicks to other screens, counting most clicks through
 * DasManager, and mirrors device-admin state in a switch. onCreate syncs the stored admin flag
 * from AdminReceiver, then either wires the exemption row to SwitchClickListener or hides it.
 * SwitchClickListener and ConfirmClickListener reach lockSwitch and exemptRow directly. An admin
 * request sent with code 100 re-enables exemptRow when its result returns. A lazily created
 * AppLoadTask opens usage-access settings, and onStart cancels its pending work and shows the
 * usage icon only when android.support.v4.app.v.h returns false.
 */
package com.evsavel.duprivacylock.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.AppLoadTask;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.callguard.LockSettingsActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.d.photo.PhotoListActivity;
import com.evsavel.duprivacylock.pretend.AppLockActivity;
import com.evsavel.duprivacylock.receiver.AdminReceiver;
import com.evsavel.duprivacylock.view.SwitchView;

public class SettingsActivity2 extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);
        lockModeRow = (RelativeLayout) findViewById(R.id.rl_row1);
        lockModeRow.setOnClickListener(this);
        homeButton = (ImageView) findViewById(R.id.image_home);
        homeButton.setOnClickListener(this);
        appRow = (RelativeLayout) findViewById(R.id.layout_app);
        appRow.setOnClickListener(this);
        relockRow = (RelativeLayout) findViewById(R.id.rl_row0);
        relockRow.setOnClickListener(this);
        pretendRow = (RelativeLayout) findViewById(R.id.rl_row3);
        pretendRow.setOnClickListener(this);
        advancedRow = (RelativeLayout) findViewById(R.id.layout_advanced);
        advancedRow.setOnClickListener(this);
        lockSwitch = (SwitchView) findViewById(R.id.switch_device_lock);
        // The stored flag is overwritten with the live admin state before the switch reads it.
        // This keeps the listeners that consult BasePreferences.isDeviceAdmin current.
        BasePreferences.setDeviceAdmin(getApplicationContext(), AdminReceiver.isAdminActive2(SettingsActivity2.this));
        lockSwitch.setChecked(BasePreferences.isDeviceAdmin(getApplicationContext()));
        exemptRow = (RelativeLayout) findViewById(R.id.rl_row2);
        // When canRequestAdmin is false the row is removed with GONE and never gets a listener.
        if (AdminReceiver.canRequestAdmin(this)) {
            exemptRow.setOnClickListener(new SwitchClickListener(this));
        } else {
            exemptRow.setVisibility(View.GONE);
        }
        String release = Build.VERSION.RELEASE;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // permissionHelper stays null until the usage icon is first clicked, so this guard covers
        // screens where that never happened.
        if (permissionHelper != null)
        {
            permissionHelper.cancelPending();
        }
        // When the icon is hidden no listener is set. When it is visible, the listener is attached
        // again on every start.
        if(android.support.v4.app.v.h(this))
        {
            findViewById(R.id.imageUsage).setVisibility(View.GONE);
        }else{
            findViewById(R.id.imageUsage).setVisibility(View.VISIBLE);
            findViewById(R.id.imageUsage).setOnClickListener(this);
        }
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the admin request started by SwitchClickListener, which disabled
        // exemptRow first. The row is re-enabled whatever the result; the counters change only on
        // RESULT_OK.
        if(requestCode == 100)
        {
            if(resultCode == RESULT_OK)
            {
                DasManager.getInstance().increment(104521);
                DasManager.getInstance().setValue(304505,1);
            }
            exemptRow.setEnabled(true);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.layout_app)
        {
            DasManager.getInstance().increment(104503);
            startActivity(new Intent(SettingsActivity2.this, SettingsActivity.class));
        }else if(v.getId() == R.id.imageUsage)
        {
            // Created on first use and reused afterwards; onStart calls cancelPending on this same
            // instance.
            if (permissionHelper == null)
            {
                permissionHelper = new AppLoadTask(this);
            }
            permissionHelper.showUsageAccessSettings();
        }else if(v.getId() == R.id.rl_row1)
        {
            DasManager.getInstance().increment(104522);
            startActivity(new Intent(SettingsActivity2.this, LockSettingsActivity.class));
        } else if (v.getId() == R.id.image_home)
        {
            // Home starts HomeActivity and finishes this screen, while the other rows leave it on
            // the back stack.
            startActivity(new Intent(SettingsActivity2.this, HomeActivity.class));
            finish();
        } else if (v.getId() == R.id.rl_row0)
        {
            DasManager.getInstance().increment(104524);
            startActivity(new Intent(SettingsActivity2.this, PrivacyOptionsActivity.class));
        } else if (v.getId() == R.id.rl_row3)
        {
            DasManager.getInstance().increment(104514);
            startActivity(new Intent(SettingsActivity2.this, AppLockActivity.class));
        }else if (v.getId() == R.id.layout_advanced)
        {
            startActivity(new Intent(SettingsActivity2.this, PhotoListActivity.class));
            DasManager.getInstance().increment(104564);
        }
    }

    @Override
    protected void onResume()
    {
        // The switch is reset from live admin state on every resume, so changes made elsewhere
        // show on return. Unlike onCreate, the stored flag is not updated here.
        lockSwitch.setChecked(AdminReceiver.isAdminActive2(SettingsActivity2.this));
        super.onResume();
        // INVISIBLE keeps the badge's space in the layout when there is no new break-in photo.
        findViewById(R.id.iv_breakin).setVisibility(LockSettings.hasNewBreakInPhoto() ? View.VISIBLE : View.INVISIBLE);
    }
    
    SwitchView lockSwitch;
    RelativeLayout exemptRow;
    private RelativeLayout lockModeRow;
    private RelativeLayout appRow;
    private RelativeLayout relockRow;
    private RelativeLayout pretendRow;
    private RelativeLayout advancedRow;
    private ImageView homeButton;
    private AppLoadTask permissionHelper;
}
