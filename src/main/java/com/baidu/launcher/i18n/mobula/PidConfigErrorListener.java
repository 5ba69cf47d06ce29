package com.baidu.launcher.i18n.mobula;

import com.a.b.r;
import com.a.b.x;
import com.baidu.util.log.ErrorLogger;

/**
 * Only logs the error. The request time is not updated, so the next lookup retries.
 */
final class PidConfigErrorListener implements r {

    PidConfigErrorListener(PidConfigManager manager) {
    }

    @Override
    public final void onErrorResponse(x error) {
        ErrorLogger.logError(error.toString());
    }
}
