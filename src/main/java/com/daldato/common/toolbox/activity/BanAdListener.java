/*
 * Reacts to the banner ad loader's result by moving the banner on to its next ad index and
 * counting one banner showing.
 */
package com.daldato.common.toolbox.activity;

import unnamed.AdCallback;
import unnamed.AdTracker;

/**
 * A banner ad arrived (what 0): the banner moves on to its next ad slot and counts the showing.
 */
class BanAdListener implements AdCallback {
    private final BanViewBig big;

    BanAdListener(BanViewBig big) {
        this.big = big;
    }

    @Override
    public void onCallback(int what, Object ad) {
        // Any other what code, or a null ad, changes nothing and counts nothing.
        if (what == 0 && ad != null) {
            big.adIndex++;
            AdTracker.getInstance(big.context).trackShow("banner");
        }
    }
}
