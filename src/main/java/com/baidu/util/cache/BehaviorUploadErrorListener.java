/*
 * When a behavior upload fails, logs the error and appends the unsent batch to the local file so
 * the next upload includes it. storedCount grows only if that write succeeds; uploading is cleared
 * either way.
 */
package com.baidu.util.cache;

import com.baidu.util.log.ErrorLogger;

final class BehaviorUploadErrorListener implements com.android.volley.Response.ErrorListener {
    
    private BehaviorStatsManager manager;

    BehaviorUploadErrorListener(BehaviorStatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        ErrorLogger.logWarn(error.toString());
        if(BehaviorStatsManager.writeLocal(manager.pendingBatch)) {
            manager.storedCount = manager.storedCount + manager.pendingBatch.size();
        }
        manager.uploading = false;
    }
}
