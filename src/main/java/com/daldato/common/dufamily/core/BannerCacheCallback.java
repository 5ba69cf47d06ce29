/*
 * Receives the results of the banner ad load and passes them to the current `ResultListener`. A
 * success becomes `onUpdate`, and a failure becomes `onFailure`. Once the listener is set to null,
 * results are only logged.
 */
package com.daldato.common.dufamily.core;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.net.LoadCallback;

final class BannerCacheCallback implements LoadCallback<AdModel> {
    private ResultListener<AdModel> listener = null;

    BannerCacheCallback(AdController controller) {

    }

    @Override
    public final void onSuccess(int retCode, AdModel t) {
        // A code other than 200, or null data, is dropped silently: neither `onUpdate` nor
        // `onFailure` is called.
        if (retCode == 200 && t != null) {

            DuLog.info("DufController", "got banner data-- t=" + t);

            if (listener != null) {
                listener.onUpdate(retCode, t);
            }
        }
    }

    @Override
    public final void onStart() {
        DuLog.info("DufController", "start load cache data--");

    }

    @Override
    public final void onFail(int errorCode, String errorMessage) {
        DuLog.info("DufController", "fail to get cache -" + errorMessage);
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
