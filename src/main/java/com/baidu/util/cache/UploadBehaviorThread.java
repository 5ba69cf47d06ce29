/*
 * Worker thread started by recordEvent that builds the encrypted body from the local file plus
 * pendingBatch and posts it with Volley. The success and error listeners then finish the batch and
 * clear uploading.
 */
package com.baidu.util.cache;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;

final class UploadBehaviorThread extends Thread {
    
    private BehaviorStatsManager manager;
    
    UploadBehaviorThread(BehaviorStatsManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        byte[] upload = manager.buildUploadBody(manager.pendingBatch);
        if(upload == null || upload.length < 5)
            return;

        final String url = ApiUrls.getInstance().getActionStatUrl();
        manager.uploading = true;
        com.android.volley.toolbox.StringRequest request = new BehaviorUploadRequest(manager, 1, url,
                new BehaviorUploadSuccessListener(manager), new BehaviorUploadErrorListener(
                        manager), upload);
        // 30000 ms timeout, zero retries and a backoff multiplier of 1.0, so one failed attempt
        // goes straight to the error listener, which saves the batch locally.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 0, 1.0F));
        NetworkRequestManager.getInstance().addRequest(request,
                "stat_behavior");
    }
}
