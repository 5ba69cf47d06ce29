/*
 * Installs the header ad after a status 200 update: a non-empty model list becomes an AdView that
 * replaces the header's contents, gets the fragment's click handler and, if it is a pager, is kept
 * for resume and pause. Afterwards, as in the other posted tasks, both flags set means they are
 * cleared and the container replaces the loading view.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.view.AdPagerView;
import com.daldato.common.dufamily.core.view.AdView;

final class HeaderAdTask implements Runnable {
    private AdModelCallback owner;
    private AdModel model;

    HeaderAdTask(AdModelCallback callback, AdModel model) {
        this.owner = callback;
        this.model = model;
    }

    @Override
    public void run() {

        AdView headerView;
        // An empty or null list leaves the current header in place, but the loading check below
        // still runs.
        if (model.list != null && model.list.size() != 0) {
            headerView = AdView.createAdView(owner.owner.activity, model.list);

            // header ad is pager view if found
            if (headerView instanceof AdPagerView) {
                owner.owner.headerAdView = (AdPagerView) headerView;

                owner.owner.headerAdView.setCallback(owner.owner);
            }

            headerView.setClickHandler(owner.owner.clickHandler);

            owner.owner.headerLayout.removeAllViews();
            owner.owner.headerLayout.addHeader(headerView);
        }

        // Clearing both flags makes the switch happen once for each pair of signals.
        if (owner.owner.requestDone && owner.owner.dataReceived) {
            owner.owner.requestDone = false;
            owner.owner.dataReceived = false;

            owner.owner.containerView.setVisibility(View.VISIBLE);

            if (owner.owner.loadingView != null && owner.owner.loadingView.getVisibility() == View.VISIBLE) {
                owner.owner.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
