/*
 * Uploads page-view records and caches them in StatConfig.pvDataFile while offline. flushPv and
 * reportPv queue tasks on one single-thread executor, so those tasks run one at a time in
 * submission order. reportPv(String) merges the cached lines and the new params into a JSON array,
 * passes it with StatConfig.publicKeyPrimary to CompressUtil.encryptGzipRsa, and posts it through
 * Volley. On success, the response listener removes the cached lines that were sent. On failure,
 * the error listener appends only the new params. Each cached entry is URL-encoded, then
 * Base642-encoded, one per line.
 */
package com.baidu.util.cache;

import android.text.TextUtils;

import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.util.Base642;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.CompressUtil;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public final class PvReporter {

    private static PvReporter instance;

    private ExecutorService executor = null;

    private PvReporter() {}

    public static PvReporter getInstance() {
        if (instance == null) {
            instance = new PvReporter();
        }
        return instance;
    }

    /**
     * Creates the executor lazily and again after a shutdown, so a shut-down executor is replaced
     * instead of rejecting the task.
     */
    private void runOnWorker(Runnable r) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(Executors
                    .defaultThreadFactory());
        }
        if (executor != null) {
            executor.execute(r);
        }
    }

    public final void flushPv() {
        runOnWorker(new PvFlushTask(this));
    }

    public final void reportPv() {
        runOnWorker(new PvBuildTask(this));
    }


    /**
     * Only a non-empty record is cached while offline. A flush (null params) takes the upload path
     * even without a connection.
     */
    void reportPv(String params) {
        // 检查网络
        if (!ClipboardUtil.isNetworkConnected(LauncherApplication.getAppContext())
                && !TextUtils.isEmpty(params)) {
            // 存储到本地
            storePvData(params);
        } else {
            // 读取本地存储数据及即将上传的params
            String uri = ApiUrls.getInstance().getPageViewUrl();
            // Cached lines go in first and the new record last. For example, two cached lines plus
            // new params give a three-entry array in that order.
            JSONArray datas = new JSONArray();
            final ArrayList<String> localCacheList = readLocalPvData();
            if (localCacheList != null && localCacheList.size() > 0) {
                // 放入本地缓存数据
                for (String ds : localCacheList) {
                    datas.put(ds);
                }
            }
            // 合并当前数据
            if (!TextUtils.isEmpty(params)) {
                datas.put(params);
            }

            byte[] bytes = null;
            if (datas.length() > 0) {
                String sizeMessage = "pv data size : " + datas.length();
                //gzip
                byte[] gzipBytes = CompressUtil.encryptGzipRsa(datas.toString().getBytes(), StatConfig.publicKeyPrimary);
                bytes = gzipBytes;
                String mergeMessage = "merge data final : " + datas.toString();
            }

            // An empty array (nothing cached and no new params) produces no bytes and no request.
            if (bytes == null || bytes.length <= 0) {
                ErrorLogger.logWarn("INVALID pv request");
            } else {
                // The response listener gets the exact cached lines that were sent, so lines
                // appended during the upload survive. The error listener gets only params, because
                // the cached lines were never removed.
                final PvRequest pv = new PvRequest(this, 1, uri, new PvResponseListener(this, localCacheList), new PvErrorListener(this, params), bytes);
                // Volley retry policy: 3000 ms initial timeout, up to 2 retries, and the timeout
                // doubles after each retry.
                pv.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 2, 2f));

                NetworkRequestManager.getInstance().addRequest(pv, "stat_pv");
            }
        }
    }

    /**
     * 读取缓存的Pv数据
     */
    static ArrayList<String> readLocalPvData() {
        // Returns the lines decoded before any I/O error, an empty list when the file is missing,
        // and never null.
        ArrayList<String> datalist = new ArrayList<String>();
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(StatConfig.pvDataFile)));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    byte[] decode = Base642.decode(line, 2);

                    String dataline = null;
                    try {
                        // A line that fails to decode becomes empty, and is then logged and
                        // skipped instead of ending the read.
                        dataline = URLDecoder.decode(new String(decode), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataline = "";
                    }
                    if (!TextUtils.isEmpty(dataline)) {
                        datalist.add(dataline);
                    } else {
                        ErrorLogger.logError("readLocal error!");
                    }

                }

            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    void storePvData(String params) {
        if (!writePvData(params)) {
            ErrorLogger.logWarn("storage pv data failed");
        }
    }

    private static boolean writePvData(String dataline) {
        boolean ret = true;
        try {
            // Append mode adds one line per entry. An empty dataline opens and closes the file
            // without writing and still returns true.
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(
                    StatConfig.pvDataFile),
                    true));
            if (!TextUtils.isEmpty(dataline)) {
                // URL-encoding and then Base642 encoding is the reverse of the decoding in
                // readLocalPvData.
                String enCodeStr = URLEncoder.encode(dataline, "UTF-8");
                bw.write(Base642.encodeToString(enCodeStr.getBytes(),
                        2));
                bw.newLine();
            }

            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
