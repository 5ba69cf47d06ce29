/*
 * Handles the new-update broadcast and ignores every other action. It reads the version code,
 * priority, description, version name and file size extras, formats the size in megabytes, stores
 * all of them in SelfUpdater's static state and asks SelfUpdater to show the update dialog.
 */
package com.duapps.dulauncher.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.duapps.dulauncher.DebugConfig;
import unnamed.SelfUpdater;

public class DXUpdateLauncherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"com.daldato.appupdate.intent.NEW_UPDATE".equals(action)) {
            return;
        }

        if (DebugConfig.logErrors) {
            Log.e("DXUpdateLauncherReceiver", "New update broadcast received");
        }

        // Missing integer extras default to 0.
        int newVersion = intent.getIntExtra("new_vc", 0);
        int updatePriority = intent.getIntExtra("update-pri", 0);
        String description = intent.getStringExtra("update-dspt");
        String newVersionName = intent.getStringExtra("new-vn");

        // "2.00M" remains when the size extra is missing (parseInt(null) throws) or is not an
        // integer.
        String fileSize = "2.00M";
        String fileSizeSting = intent.getStringExtra("update-file-size");
        int fileSizeValue = 0;
        try {
            fileSizeValue = Integer.parseInt(fileSizeSting);
            // Bytes become megabytes with two decimals: "3145728" / 1048576 gives "3.00M".
            fileSize = String.format("%1.2fM", fileSizeValue / 1048576.0f);
        } catch (Exception e) {
            // Nothing
        }

        SelfUpdater.setUpdateInfo(newVersion, newVersionName, description,
                updatePriority, fileSize);
        SelfUpdater.showUpdateDialog(context);
    }
}
