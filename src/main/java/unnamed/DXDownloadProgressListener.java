/*
 * DownloadManager calls these on its worker thread: start first, then progress after each chunk,
 * then complete. totalBytes is -1 when the server sends no length.
 */
package unnamed;

import android.content.Context;

/**
 * Told how the update download goes: its start, its progress and its end (result 0 done, 1
 * cancelled, 2 paused, 3 network error, 5 storage error, 6 no space).
 */
public interface DXDownloadProgressListener {

    void onDownloadStart(Context context, String filename, long bytesSoFar, long totalBytes);

    void onUpdateProgress(Context context, long bytesSoFar, long totalBytes);

    void onDownloadComplete(Context context, String filename, boolean success, int retryAfter,
            String newUri, int result);
}
