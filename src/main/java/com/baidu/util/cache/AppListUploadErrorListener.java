package com.baidu.util.cache;

import com.baidu.util.log.ErrorLogger;

final class AppListUploadErrorListener implements com.a.b.r {
    
    AppListUploadErrorListener(BehaviorStatsManager manager) { }

    /**
     * Only logs. The failed list is not kept for another attempt.
     */
    @Override
    public final void onErrorResponse(com.a.b.x error) {
        ErrorLogger.logWarn("applist upload failed : " + error.toString());
    }
}
