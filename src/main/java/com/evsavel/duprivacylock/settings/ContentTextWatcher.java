/*
 * Text watcher for the content field. Its only active step recolors the highlighted content border
 * with dupwl_black on each text change; the before and after callbacks do nothing.
 */
package com.evsavel.duprivacylock.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsavel.duprivacylock.R;

final class ContentTextWatcher implements TextWatcher {
    private FeedbackActivity feedbackActivity;

    ContentTextWatcher(FeedbackActivity activity) {
        feedbackActivity = activity;
    }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	// The view is used without a null check, so the layout must contain
    	// feedback_content_border.
    	View border = feedbackActivity.findViewById(R.id.feedback_content_border);
    	border.setBackgroundColor(feedbackActivity.getResources().getColor(R.color.dupwl_black));
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

}
