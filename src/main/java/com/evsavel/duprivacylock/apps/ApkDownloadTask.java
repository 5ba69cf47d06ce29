/*
 * Fetches the launcher APK from a fixed URL under the given file name, then asks the installer to
 * open it; it is meant to run on a background thread.
 */
package com.evsavel.duprivacylock.apps;

import android.content.Context;

final class ApkDownloadTask implements Runnable {
	
    private String APK_NAME;
    private Context context;

    ApkDownloadTask(String fileName, Context context) {
        APK_NAME = fileName;
        this.context = context;
    }

    @Override
    public final void run() {
        HttpFileDownloader fileDownloader = new HttpFileDownloader();
        DownloadResult result = fileDownloader.download("https://downloads.example/mbrowser/launcher/download/apk/official/com.duapps.dulauncher_DPV_push.apk", APK_NAME);
        // A status of -1 or a null file means nothing usable was downloaded, so no install is
        // attempted.
        if (-1 != result.status && null != result.file) {
            LockDataStore.installApk(context, result.file);
        }
    }
    
}
