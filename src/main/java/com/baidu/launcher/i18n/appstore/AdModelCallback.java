/*
 * Receives ad request results from AdController and moves their UI work onto the fragment's
 * handler as posted tasks. onListSuccess sets dataReceived and onUpdate sets requestDone right in
 * the callback; the posted tasks then check that pair to end loading. Tasks are posted only while
 * handlerRef still yields a handler.
 */
package com.baidu.launcher.i18n.appstore;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.ResultListener;
import com.daldato.common.dufamily.core.data.AdModel;

/**
 * 广告的载入回调
 */
final class AdModelCallback implements ResultListener {
    final AppStoreFragment2 owner;

    AdModelCallback(AppStoreFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public void onListSuccess(int status, Object t) {
        final AdModel model = (AdModel) t;
        owner.dataReceived = true;

        DuLog.info("BdDugroupFragment", "FamilyActivity  onListSuccess  --- status = " + status
                + ", t=" + model
                + ", t.list=" + (model != null ? model.list : null));

        if (model != null && owner.handlerRef.get() != null) {
            owner.handlerRef.get().post(new ListSuccessTask(this, status, model));
        }
    }

    @Override
    public void onUpdate(int status, Object t) {
        final AdModel model = (AdModel) t;

        owner.requestDone = true;

        // requestDone is set whatever the status, but a header task is posted only for status 200;
        // otherwise the loading switch waits for another task to see both flags.
        if (200 == status
                && model != null && owner.handlerRef.get() != null) {
            owner.handlerRef.get().post(new HeaderAdTask(this, model));
        }
    }

    @Override
    public void onStart() {

        if (owner.handlerRef.get() != null) {
            owner.handlerRef.get().post(new ShowEmptyTask(this));
        }
    }

    @Override
    public void onFailure() {
        if (owner.handlerRef.get() != null) {
            owner.handlerRef.get().post(new MarkLoadFailedTask(this));
        }
    }

}
