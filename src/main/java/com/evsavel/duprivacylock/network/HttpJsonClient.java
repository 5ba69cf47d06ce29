/*
 * Sends a GET request to a URL with one token query parameter, named token or access_token, and
 * parses the whole response body as a single JSON object. Failures are logged and never thrown. A
 * failed request leaves the stream null, the read step then fails and gives an empty string, and
 * text that cannot be parsed gives a null result.
 */
package com.evsavel.duprivacylock.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpJsonClient {

    public final JSONObject getJsonWithToken(String str, String str2) {
        // The token is added after a literal "?" without encoding, so a URL that already has a
        // query string gets a second "?".
        return getJSON(str + "?token=" + str2);
    }

    public final JSONObject getJsonWithAccessToken(String str, String str2) {
        return getJSON(str + "?access_token=" + str2);
    }

    private static JSONObject getJSON(String str) {
        JSONObject jSONObject;
        String stringBuilder;
        InputStream is = null;
        try {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(str);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
            is = defaultHttpClient.execute(httpGet).getEntity().getContent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder stringBuilder2 = new StringBuilder();
            // Lines are joined without their line breaks until readLine returns null at the end of
            // the stream.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder2.append(readLine);
            }
            is.close();
            stringBuilder = stringBuilder2.toString();
            Log.e("JSONStr", stringBuilder);
        } catch (Exception e4) {
            e4.getMessage();
            Log.e("Buffer Error", "Error converting result " + e4.toString());
            // An empty string fails JSONObject parsing below, so every read failure ends as a null
            // return.
            stringBuilder = "";
        }
        try {
            jSONObject = new JSONObject(stringBuilder);
        } catch (JSONException e5) {
            Log.e("JSON Parser", "Error parsing data " + e5.toString());
            jSONObject = null;
        }
        return jSONObject;
    }
}
