/*
 * Holds a download outcome: status -1 and a null file until the downloader records success as 0.
 */
package com.evsavel.duprivacylock.apps;

import java.io.File;

public final class DownloadResult {
	
    public int status;
    public File file;

    public DownloadResult(HttpFileDownloader downloader) {
        status = -1;
        file = null;
    }
    
}
