package com.baidu.launcher.i18n.request;

import com.a.b.r;
import com.a.b.x;

final class UninstallFeedbackErrorListener implements r {

    private UninstallFeedbackManager mManager;

    /**
     * @param manager 请求管理类
     */
    UninstallFeedbackErrorListener(UninstallFeedbackManager manager) {
        this.mManager = manager;
    }

    @Override
    public final void onErrorResponse(x error) {
        String tags = "error = " + error;
        mManager.callback.onResult(null);
    }
}
