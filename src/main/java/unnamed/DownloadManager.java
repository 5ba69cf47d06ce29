/*
 * A single process-wide instance holds the application context, the listener list and the worker
 * thread. startDownload reads the address from UpdateManager and starts one worker. The worker
 * streams the response into update.apk in the app's files and reports start and per-chunk
 * progress. complete then sends the result to the optional callback and to every listener. cancel
 * only sets a flag that the worker checks between chunks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.duapps.dulauncher.update.DXDownloadProgressListenerImpl;
import com.duapps.dulauncher.update.DownloadProgressActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the announced update file on a worker thread and tells its listeners (the status-bar
 * notice always, the progress screen while it is open) how it goes.
 */
public final class DownloadManager {

    public static final String FILE_NAME = "update.apk";
    private static DownloadManager instance;

    private final Context context;
    /**
     * Copy-on-write so listeners can be added or removed from other threads while the worker
     * iterates; each loop sees a snapshot.
     */
    private final List<DXDownloadProgressListener> listeners = new CopyOnWriteArrayList<DXDownloadProgressListener>();
    private DownloadCallback callback;
    private volatile boolean cancelled;
    private Thread worker;

    private DownloadManager(Context context) {
        this.context = context;
        // No reference to this listener is kept, so it can't be removed and it hears every
        // download.
        listeners.add(new DXDownloadProgressListenerImpl());
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts an update event ("dl-sta", "dl-ck", "dl-stu", "cm") in the update preferences. */
    public void logEvent(String event) {
        SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
        prefs.edit().putInt("event_" + event, prefs.getInt("event_" + event, 0) + 1).apply();
        Log.i("DownloadManager", "event " + event);
    }

    public int getEventCount(String event) {
        return context.getSharedPreferences("appupdate", Context.MODE_PRIVATE).getInt("event_" + event, 0);
    }

    /** The ways to get the update: the progress screen of the app's own download. */
    public List<ResolveItem> getIntentCandidates() {
        List<ResolveItem> items = new ArrayList<ResolveItem>();
        items.add(new ResolveItem(new Intent(context, DownloadProgressActivity.class)));
        return items;
    }

    public void addProgressListener(DXDownloadProgressListener listener) {
        listeners.add(listener);
    }

    public void removeProgressListener(DXDownloadProgressListener listener) {
        listeners.remove(listener);
    }

    public void setCallback(DownloadCallback downloadCallback) {
        callback = downloadCallback;
    }

    public File getFile() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /** Starts the download of the announced file, unless one runs. */
    public synchronized void startDownload() {
        // A second call while a download runs does nothing. Once the worker has ended, a new
        // download may start.
        if (worker != null && worker.isAlive()) {
            return;
        }
        // Reset before the new worker starts, so an earlier cancel doesn't stop it.
        cancelled = false;
        final String url = UpdateManager.getInstance(context).getDownloadUrl();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }, "UpdateDownload");
        worker.start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Waits for a running download to end (for callers that must know the result). */
    public void await(long millis) throws InterruptedException {
        Thread t = worker;
        if (t != null) {
            // Returns after at most millis; 0 waits until the worker ends.
            t.join(millis);
        }
    }

    private void download(String url) {
        File file = getFile();
        String name = file.getAbsolutePath();
        // With no address, listeners get only the completion with result 3, and no start.
        if (url == null) {
            complete(name, false, 3);
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            // Start is reported only after the response stream opens, so a failed connection
            // reaches listeners only as a completion with result 3.
            for (DXDownloadProgressListener l : listeners) {
                l.onDownloadStart(context, name, 0, total);
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            try {
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read, so the chunk read when the cancel is seen is
                    // dropped.
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // Reported after every chunk: a 20000-byte body read in full 8192-byte chunks
                    // reports 8192, 16384, then 20000.
                    for (DXDownloadProgressListener l : listeners) {
                        l.onUpdateProgress(context, done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                // A cancelled download leaves no partial file and reports result 1.
                file.delete();
                complete(name, false, 1);
            } else {
                complete(name, true, 0);
            }
        } catch (IOException e) {
            // Any IOException, whether from connecting, opening the file, reading or writing, ends
            // as result 3.
            complete(name, false, 3);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void complete(String name, boolean success, int result) {
        // Read once so a concurrent setCallback can't change it between the check and the call.
        // The callback runs before the listeners, and only on success.
        DownloadCallback cb = callback;
        if (success && cb != null) {
            cb.onDownloaded(name);
        }
        for (DXDownloadProgressListener l : listeners) {
            l.onDownloadComplete(context, name, success, 0, null, result);
        }
    }
}
