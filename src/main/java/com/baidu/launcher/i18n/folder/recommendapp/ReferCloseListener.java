/*
 * Close button handler for a refer view: notifies the owner through onHideReferView when a
 * listener is set, then logs an event whose last field is "0", where the action button's event
 * ends with "1".
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.view.View;

import com.baidu.util.cache.PvAlarmScheduler;

final class ReferCloseListener implements View.OnClickListener {
    ReferCloseListener(BdRecommendAppReferView referView) {
        this.referView = referView;
    }

    private BdRecommendAppReferView referView;

    @Override
    public final void onClick(View v) {
        if (referView.listener != null) {
            referView.listener.onHideReferView();
        }

        PvAlarmScheduler.getInstance().sendEvent(
                "210005",
                referView.source, referView.app.getPackageName(),
                referView.app.getSource() == OfferSource.OTHER ? "0" : "1",
                "0");
    }

}
