/*
 * Forwards clicks to launcher.onClickVoiceButton with the clicked view.
 */
package com.duapps.dulauncher;

import android.view.View;

final class VoiceButtonClickListener implements View.OnClickListener {
    private Launcher launcher;

    VoiceButtonClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        launcher.onClickVoiceButton(view);
    }
}
