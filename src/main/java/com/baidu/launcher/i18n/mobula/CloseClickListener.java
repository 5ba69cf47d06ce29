/*
 * Close-button handler that only hides the whole ad container; the ad and its views stay in place.
 */
package com.baidu.launcher.i18n.mobula;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private AdContainer container;

    CloseClickListener(AdContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.setVisibility(View.GONE);
    }
}
