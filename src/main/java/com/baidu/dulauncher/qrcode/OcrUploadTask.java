/*
 * Sends the image bytes and the activity's preview bytes as one HTTP POST body. It reads the first
 * response line, parses it as JSON and logs its rect and word fields. It then sends a Message
 * whose obj is a status string made from the response code and that line. Any exception instead
 * sends the exception text, so each run sends exactly one message, on blocking I/O.
 */
package com.baidu.dulauncher.qrcode;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class OcrUploadTask implements Runnable {
    private Message message;
    private Handler handler;

    private byte[] imageData;
    private byte[] maskData;
    private BdCaptureActivity activity = null;

    /**
     * OCR识别
     *
     * @param imageData 待测试图片
     * @param handler 结果处理Handler
     * @param activity 调用时的activity
     */
    OcrUploadTask(final byte[] imageData, final Handler handler, final BdCaptureActivity activity) {
        this.handler = handler;
        this.activity = activity;
        this.message = new Message();
        this.imageData = imageData;
        // The mask is read from the activity once, when the task is built, not when it runs.
        this.maskData = this.activity.getPreviewData();
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://203.0.113.51:8181/vis-api.fcgi");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Raw bytes follow each field name without URL encoding, so the body is
            // "type=st_ocr&image=", the image bytes, "&mask=", then the mask bytes.
            out.write(("type=st_ocr&image=").getBytes());
            out.write(imageData, 0, imageData.length);
            Log.e("qrtrace", "," + imageData.length);

            out.write("&mask=".getBytes());
            out.write(maskData, 0, maskData.length);
            Log.e("qrtrace", "," + maskData.length);

            out.flush();
            out.close();

            // getInputStream throws for HTTP error statuses, so in that case the handler gets the
            // exception text rather than the code.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String code = String.valueOf(conn.getResponseCode());
            String readline = reader.readLine();

            Log.e("qrtrace", code + readline);

            // Invalid JSON, or a missing rect or word key, throws JSONException. It is caught
            // below, so the handler gets the exception text instead of the status string.
            JSONObject response = new JSONObject(readline);

            Log.e("qrtrace", response.getString("rect") + "an" + response.getString("word"));

            if (readline != null) {
                message.obj = "服务器返回码:" + code + "\n" + readline;
            } else {
                message.obj = "服务器返回码:" + code;
            }
            handler.sendMessage(message);
        } catch (Exception exception) {
            message.obj = exception.toString();
            handler.sendMessage(message);
        }
    }
}
