/*
 * Downloads the update package on a background thread into update.apk in the download folder under
 * the v.i() path, replacing any earlier file. It talks to the handler only through messages and
 * shared fields: progress through downloadProgress and 148, completion through 144 and
 * notification removal through 149. It tests downloadCancelled after each chunk so it can stop
 * early.
 */
package com.baidu.launcher.update;

import android.support.v4.app.v;

import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {
    private AutoUpdateHandler handler;
    private String downloadUrl;
    
    public DownloadThread(AutoUpdateHandler updateHandler, String url) {
        handler = updateHandler;
        downloadUrl = url;
    }
    
    @Override
    public final void run() {
        try {
            String storage = v.i();
            if (!StringUtil.isBlank(storage)) {
                String destPath = storage + "download";
                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                int totalLength = urlConnection.getContentLength();
                InputStream inputStream = urlConnection.getInputStream();
                File fileDir = new File(destPath);
                if (!fileDir.exists()) {
                    // mkdir creates only the last directory, so the parent path must already
                    // exist.
                    fileDir.mkdir();
                }
                File apkFile = new File(destPath, "update.apk");
                FileOutputStream fos = new FileOutputStream(apkFile);
                byte[] buf = new byte[1024];
                int readLength = 0;
                int count = 0;
                do {
                    readLength = inputStream.read(buf);
                    count += readLength;
                    // Example: 51,200 of 102,400 bytes gives 0.5 × 100 = 50. The float cast avoids
                    // the integer division count / totalLength, which would give 0 until the
                    // download ends.
                    int progress = (int) (((float) count / totalLength) * 100);
                    // Silent downloads never touch downloadProgress, and 148 is sent only when the
                    // whole percent changes, which keeps handler traffic to about one message per
                    // percent.
                    if (!handler.downloadSilently && progress != handler.downloadProgress) {
                        handler.downloadProgress = progress;
                        handler.sendEmptyMessage(148);
                    }
                    if (readLength > 0) {
                        fos.write(buf, 0, readLength);
                    } else {
                        // read returns -1 at the end of the stream. The finish message is sent and
                        // the scenario flag cleared before the loop is left.
                        handler.sendEmptyMessage(144);
                        SetDefaultManager.getInstance().setScenarioEnabled(false);
                        break;
                    }
                } while (!handler.downloadCancelled);
                // Reached after both completion and cancellation, so the progress notification is
                // removed in either case.
                handler.sendEmptyMessage(149);
                fos.close();
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
