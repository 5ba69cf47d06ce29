/*
 * Handles a failed request: sets requestDone, so if ShowEmptyTask from onStart already set
 * dataReceived, this run clears both flags and swaps loading for the container.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.View;

final class MarkLoadFailedTask implements Runnable {
    private AdModelCallback owner;

    MarkLoadFailedTask(AdModelCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.requestDone = true;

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
