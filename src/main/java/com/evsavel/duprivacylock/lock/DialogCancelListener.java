/*
 * Runs when AccountVerifyActivity's dialog is cancelled, for example with Back, since outside
 * touches are disabled. It ends verification with RESULT_CANCELED and records the same counter
 * code as the decline button, chosen by rejectOnCancel.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.ipcs.das.DasManager;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
   private AccountVerifyActivity activity;

   DialogCancelListener(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   public final void onCancel(DialogInterface dialogInterface) {
      this.activity.setResult(Activity.RESULT_CANCELED);
      this.activity.finish();
      DasManager.getInstance().increment(this.activity.rejectOnCancel?100531:100535);
   }
}
