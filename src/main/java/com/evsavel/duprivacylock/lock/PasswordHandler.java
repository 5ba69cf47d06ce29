/*
 * Drives PasswordActivity's lockout countdown: message 2, which refreshStatus posts every 500 ms
 * during a lockout, calls refreshStatus again. The handler holds the activity only through a weak
 * reference, so a queued message doesn't keep a finished activity alive and is dropped once the
 * activity has been collected.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PasswordHandler extends Handler {
   private WeakReference activityRef;

   public PasswordHandler(PasswordActivity activity) {
      this.activityRef = new WeakReference(activity);
   }

   public final void handleMessage(Message message) {
      PasswordActivity activity = (PasswordActivity)this.activityRef.get();
      if(activity != null) {
         switch(message.what) {
         case 2:
            activity.refreshStatus();
         default:
         }
      }
   }
}
