/*
 * Handler that sends the user to the usage-access settings screen and, two seconds later, opens
 * DialogActivity. It is bound to the looper of the thread that creates it. Any message it receives
 * opens that dialog.
 */
package com.evsavel.duprivacylock.apps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.evsavel.duprivacylock.settings.DialogActivity;

public final class AppLoadTask extends Handler {

    private Context context;
    
    public AppLoadTask(Context context) {
        this.context = context;
    }

    public final void showUsageAccessSettings() {
        addUsage();
        sendEmptyMessageDelayed(1, 2000);
    }
    
    private void addUsage() {
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
    
    public final void cancelPending() {
        // Passing null removes every pending message, so a delayed what=1 message never reaches
        // handleMessage.
        removeCallbacksAndMessages(null);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        addDialog();
    }
    
    private void addDialog() {
        Intent dialog = new Intent(context, DialogActivity.class);
        context.startActivity(dialog);
    }
    
}
