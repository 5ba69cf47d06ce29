/*
 * Ends AccountVerifyActivity's verification with RESULT_CANCELED when its cancel view is tapped,
 * which the caller treats as not verified.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
   private AccountVerifyActivity activity;

   CancelClickListener(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
   }
}
