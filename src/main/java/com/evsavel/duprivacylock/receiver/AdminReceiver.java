/*
 * Manages this app's device administrator role. Static helpers check whether this receiver is an
 * active admin, check whether the system can show the add-admin screen, and either start that
 * screen or remove the admin. The system reports enable, disable and disable-request events
 * through onReceive, which routes each action to its callback. Enable and disable record the new
 * state in BasePreferences, and a disable request answers with a warning text that the system
 * shows before the user confirms.
 */
package com.evsavel.duprivacylock.receiver;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.BasePreferences;

public class AdminReceiver extends DeviceAdminReceiver {
    public static boolean isAdminActive2(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName who = new ComponentName(context, AdminReceiver.class);
        return dpm.isAdminActive(who);
    }

    /**
     * Builds the same add-admin intent as toggleAdmin and returns true only when some activity on
     * the device resolves it; it never starts anything.
     */
    public static boolean canRequestAdmin(Context context) {
        Intent requestAdminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        ComponentName componentName = new ComponentName(context, AdminReceiver.class);
        requestAdminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
        requestAdminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getResources().getString(R.string.device_admin_permission_description));
        ResolveInfo info = context.getPackageManager().resolveActivity(requestAdminIntent, 0);
        if (info == null) {
            return false;
        }
        return true;
    }

    /**
     * When activate is true, starts the system add-admin screen for this receiver with an
     * explanation string, and does nothing if no activity resolves the intent. A request code of 0
     * starts it without a result; any other value uses startActivityForResult, so the caller's
     * onActivityResult receives that code. When activate is false, removes this receiver as an
     * active admin at once.
     */
    public static void toggleAdmin(Activity context, boolean activate, int activateRequestCode) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (activate) {
            Intent requestAdminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            ComponentName componentName = new ComponentName(context, AdminReceiver.class);
            requestAdminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            requestAdminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getResources().getString(R.string.device_admin_permission_description));
            ResolveInfo info = context.getPackageManager().resolveActivity(requestAdminIntent, 0);
            if (info == null) {
                return;
            } else {
                if (activateRequestCode == 0) {
                    context.startActivity(requestAdminIntent);
                } else {
                    context.startActivityForResult(requestAdminIntent, activateRequestCode);
                }
            }
        } else {
            dpm.removeActiveAdmin(new ComponentName(context, AdminReceiver.class));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared without regard to case, and any action not listed here is ignored.
        if (action.equalsIgnoreCase(ACTION_DEVICE_ADMIN_ENABLED)) {
            onEnabled(context, intent);

        } else if (action.equalsIgnoreCase(ACTION_DEVICE_ADMIN_DISABLED)) {
            onDisabled(context, intent);

        } else if (action.equalsIgnoreCase(ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)) {
            CharSequence charSequence = onDisableRequested(context, intent);
            if (charSequence != null) {
                // getResultExtras(true) creates the result bundle if none exists yet, so the
                // warning is always attached to the broadcast's result.
                Bundle bundle = getResultExtras(true);
                bundle.putCharSequence(EXTRA_DISABLE_WARNING, charSequence);
            }
        }
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        BasePreferences.setDeviceAdmin(context, true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        BasePreferences.setDeviceAdmin(context, false);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return context.getResources().getString(R.string.device_admin_disable_warning);
    }
}
