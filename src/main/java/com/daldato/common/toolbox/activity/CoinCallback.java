/*
 * Forwards coin-count changes from CoinManager to the gold list screen.
 */
package com.daldato.common.toolbox.activity;

import com.daldato.common.coins.CoinManager;

/**
 * Shows the gold account's new coin count on the gold list.
 */
class CoinCallback implements CoinManager.EventCallback {
    private final ToolboxListGoldActivity activity;

    CoinCallback(ToolboxListGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoinsChanged(final int coins) {
        // The callback may arrive off the main thread, so the view update is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateCoins(coins);
            }
        });
    }
}
