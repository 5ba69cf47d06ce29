/*
 * Shows the notify_push_splash layout as a plain activity without a title bar; the title feature
 * is requested before setContentView, as the platform requires.
 */
package com.daldato.notify.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import unnamed.NotifyLayouts;

public class NotifyPushSplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(NotifyLayouts.notify_push_splash);
	}
}
