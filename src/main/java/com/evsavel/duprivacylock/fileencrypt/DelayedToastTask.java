/*
 * Timer task that moves to the activity's UI thread to show a centered custom toast with the
 * HTML-formatted result message, then refreshes the activity after an encryption batch. It removes
 * items that no longer exist, calls FileProtector.initialize(), sets the activity result to -1
 * (RESULT_OK) and may show the guide popup.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.support.v4.app.v;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.guide.DefaultGuidePopup;

import java.util.TimerTask;

final class DelayedToastTask extends TimerTask {
	final EncryptSelectActivity activity;
	final boolean confirmed;
	final String message;

	DelayedToastTask(EncryptSelectActivity paramEncryptSelectActivity, boolean paramBoolean, String paramString) {
		this.activity = paramEncryptSelectActivity;
		this.confirmed = paramBoolean;
		this.message = paramString;
	}

	@Override
	public final void run() {
		// TimerTask.run executes on the Timer's own thread, so all view and toast work is posted
		// to the UI thread.
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = new Toast(activity);
				toast.setDuration(Toast.LENGTH_SHORT);
				View layout = activity.getLayoutInflater().inflate(2130968661,
						(ViewGroup) activity.findViewById(R.id.toast_layout_root));

				TextView textView = (TextView) layout.findViewById(R.id.title);
				textView.setText(Html.fromHtml(message));
				v.a(layout, 2131624291, R.drawable.btn_m, confirmed);

				toast.setView(layout);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				activity.removeMissingItems();
				FileProtector.initialize();
				activity.setResult(-1);

				// A missing key counts as true, and the flag is cleared right after showing, so
				// the popup appears once until the preference is reset.
				if (activity.prefs != null && activity.prefs.getBoolean("privacy_showguide", true)) {
					new DefaultGuidePopup(activity, activity.footerView).show();
					activity.prefs.edit().putBoolean("privacy_showguide", false).apply();
				}
			}
		});
	}
}
