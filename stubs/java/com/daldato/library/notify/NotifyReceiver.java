// Stand-in for the push-notice library (com.daldato.library.notify), which no registry serves:
// the base of the app's notice receiver; it hands every broadcast to onReceiveIntent.
package com.daldato.library.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NotifyReceiver extends BroadcastReceiver {

    public static final String ACTION_DO_FIRST_WORK = "com.daldato.library.notify.DO_FIRST_WORK";
    public static final String ACTION_DELETE_NOTIFICATION = "com.daldato.library.notify.ACTION_DELETE_NOTIFICATION";
    public static final String EXTRA_NOTIFY_ID = "extra_notify_id";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            onReceiveIntent(context, intent);
        }
    }

    protected abstract void onReceiveIntent(Context context, Intent intent);
}
