/*
 * Downloads one address into a file in the app's "notify" folder, named after the address's last
 * path segment. start runs it on a new thread and returns that thread so the caller can join it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a notice's file (e.g. an app to install) into the app's files, on a worker thread.
 */
public final class DownloadTask implements Runnable {

    private final Context context;
    private final String url;
    private final File target;

    public DownloadTask(Context context, String url) {
        // The application context is kept, so the task doesn't hold on to an activity.
        this.context = context.getApplicationContext();
        this.url = url;
        String name = url == null ? "download" : url.substring(url.lastIndexOf('/') + 1);
        target = new File(new File(this.context.getFilesDir(), "notify"), name);
    }

    public File getTarget() {
        return target;
    }

    public Thread start() {
        Thread thread = new Thread(this, "NotifyDownload");
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Log.w("NotifyDownload", "download failed: " + url, e);
            target.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
