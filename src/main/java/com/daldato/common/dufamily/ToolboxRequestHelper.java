/*
 * Posts a project request to the project server and fills a ProjectResponse from its JSON answer.
 * requestProject stores the application context in a static field and queues a ProjectRequestTask
 * on the shared RequestExecutor. extract builds the form from the caller's params, adds
 * RequestParams for "project" once a context has been stored, posts it with retries, and copies
 * the answer's data and error objects into the response. The status it returns tells a server
 * answer apart from a failure to connect.
 */
package com.daldato.common.dufamily;

import android.content.Context;

import com.daldato.common.dufamily.core.net.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the project server for a project: the form carries the project id and the client's
 * request params; the answer's "data" and "error" objects land in the ProjectResponse.
 */
public final class ToolboxRequestHelper {

    /**
     * Shared by all calls; until requestProject has run, extract sends only the caller's params.
     */
    private static Context appContext;

    private ToolboxRequestHelper() {
    }

    /** Runs the project request on the request pool; the callback hears on that thread. */
    public static void requestProject(Context context, long projectId, URL url, ResponseCallback callback) {
        // Stored before queueing, so it is set by the time the queued task runs.
        appContext = context.getApplicationContext();
        RequestExecutor.getInstance().execute(new ProjectRequestTask(projectId, url, callback));
    }

    /**
     * The project id travels as the form field pid, e.g. 42 becomes pid=42.
     */
    static NameValuePair buildProjectParam(long projectId) {
        return new BasicNameValuePair("pid", String.valueOf(projectId));
    }

    /**
     * Posts the params and reads the answer, trying up to {@code tries} times while no answer
     * comes; returns the HTTP status, or -1 when the server could not be reached.
     */
    static int extract(URL url, List params, ProjectResponse response, int tries) throws Exception {
        // A copy, so adding the client params leaves the caller's list unchanged.
        List<NameValuePair> form = new ArrayList<NameValuePair>(params);
        if (appContext != null) {
            form.addAll(RequestParams.buildParams(appContext, "project"));
        }
        // Encoded once and reused by every attempt.
        byte[] body = URLEncodedUtils.format(form, "UTF-8").getBytes("UTF-8");
        int status = -1;
        // Retries only while status is still -1, that is, while no status has been read; any HTTP
        // status, even 500, ends the loop. E.g. tries 3, two timeouts and then a 200: three
        // attempts, and 200 is returned. With tries 0 the result is -1.
        for (int i = 0; i < tries && status < 0; i++) {
            long start = System.currentTimeMillis();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                status = conn.getResponseCode();
                // Statuses of 400 and above are read from the error stream, which may be null, so
                // the body is read in both cases.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                String text = in == null ? "" : read(in);
                // An empty body leaves data and error as they were; a body that is not JSON throws
                // JSONException, which this catch does not take and which leaves extract.
                if (text.length() > 0) {
                    JSONObject json = new JSONObject(text);
                    response.data = json.optJSONObject("data");
                    response.error = json.optJSONObject("error");
                }
            } catch (java.io.IOException e) {
                // Only I/O failures are logged here; if one comes after the status was read, the
                // loop still ends and returns that status.
                DuLog.debugWithThrowable("ToolboxRequestHelper", "request failed", e);
            } finally {
                // In finally, so costTime holds the time of the last attempt only, whether or not
                // it failed.
                response.costTime = System.currentTimeMillis() - start;
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return status;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the answer names.
        return out.toString("UTF-8");
    }
}
