/*
 * Handles both buttons of AccountVerifyActivity's prompt dialog and tells them apart by view id.
 * The confirm button dismisses the dialog and starts Google sign-in; the other button dismisses it
 * and finishes with RESULT_CANCELED. In both cases the counter code sent to DasManager depends on
 * the activity's rejectOnCancel flag, so each dialog mode is counted separately.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.view.View;

import com.baidu.ipcs.das.DasManager;

final class DialogButtonListener implements View.OnClickListener {
   private AccountVerifyActivity activity;

   DialogButtonListener(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(view.getId() == 2131624345) {
         activity.dialog.dismiss();
         AccountVerifyActivity.startGoogleSignIn(activity);
         DasManager.getInstance().increment(activity.rejectOnCancel?100530:100534);
      } else if(view.getId() == 2131624346) {
         activity.dialog.dismiss();
         activity.setResult(Activity.RESULT_CANCELED);
         activity.finish();
         DasManager.getInstance().increment(activity.rejectOnCancel?100531:100535);
      }

   }
}
