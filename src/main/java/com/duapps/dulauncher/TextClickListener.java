/*
 * Launches a search for the text view's current text and sends a stats event with the same text;
 * with no text view a click does nothing.
 */
package com.duapps.dulauncher;

import android.view.View;
import android.widget.TextView;

import com.baidu.util.cache.PvAlarmScheduler;

final class TextClickListener implements View.OnClickListener {
    private Launcher launcher;
    private TextView textView;

    TextClickListener(Launcher launcher, TextView view) {
        this.launcher = launcher;
        this.textView = view;
    }

    @Override
    public final void onClick(View view) {
        if (textView != null) {
            launcher.launchSearch(textView.getText().toString());
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("050004", textView.getText().toString());
        }
    }
}
