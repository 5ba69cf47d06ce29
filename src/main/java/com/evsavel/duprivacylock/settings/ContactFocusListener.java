/*
 * Swaps two border views around the contact field when its focus changes. The highlighted border
 * shows while the field has focus and the normal one otherwise, and INVISIBLE is used so the
 * layout keeps their space.
 */
package com.evsavel.duprivacylock.settings;

import android.view.View;

import com.evsavel.duprivacylock.R;

final class ContactFocusListener implements View.OnFocusChangeListener {
    private FeedbackActivity feedbackActivity;

    ContactFocusListener(FeedbackActivity activity) {
        feedbackActivity = activity;
    }

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		View selectedBorder = feedbackActivity.findViewById(R.id.feedback_contact_border);
		View normalBorder = feedbackActivity.findViewById(R.id.feedback_contact_border_normal);
		// If either border view is missing from the layout, nothing changes.
		if (selectedBorder != null && normalBorder != null) {
			if (hasFocus) {
				selectedBorder.setVisibility(View.VISIBLE);
				normalBorder.setVisibility(View.INVISIBLE);
			} else {
				selectedBorder.setVisibility(View.INVISIBLE);
				normalBorder.setVisibility(View.VISIBLE);
			}
		}
	}
}
