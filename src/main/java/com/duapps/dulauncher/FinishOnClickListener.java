/*
 * Click listener that finishes the privacy activity it was built with, whichever view was clicked.
 */
package com.duapps.dulauncher;

import android.view.View;

import com.baidu.launcher.i18n.privacy.BdPrivacyActivity;

final class FinishOnClickListener implements View.OnClickListener {
		private BdPrivacyActivity activity;
		
		FinishOnClickListener(BdPrivacyActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.finish();
		}
	}
