/*
 * Called by DownloadManager from its worker thread, only on success.
 */
package unnamed;

/**
 * Told once the update file is downloaded, with where it lies.
 */
public interface DownloadCallback {

    void onDownloaded(String filename);
}
