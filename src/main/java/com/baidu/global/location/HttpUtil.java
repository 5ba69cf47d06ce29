/*
 * Fetches a URL body as text with HttpURLConnection and treats every failure as null. weatherHost
 * picks the server base that callers prepend to their paths.
 */
package com.baidu.global.location;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the weather and city requests.
 */
public final class HttpUtil {
    /**
     * Base address of the weather server (cities, locating and forecasts). The setting
     * "dulauncher.weather.url" (a system property) points it at another server.
     */
    public static final String WEATHER_HOST = "http://api.accuweather.com";

    private HttpUtil() {
    }

    public static String weatherHost() {
        // Read on every call, so setting the property takes effect on the next request without a
        // restart.
        return System.getProperty("dulauncher.weather.url", WEATHER_HOST);
    }

    /** Returns the body of a 200 reply as UTF-8 text, or null when the request fails. */
    public static String downloadString(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15-second limits on connecting and on each read stop a stalled server from blocking
            // the calling thread forever; the call still blocks.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8, whatever charset the reply declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A malformed URL, a timeout and a refused connection all arrive here.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
