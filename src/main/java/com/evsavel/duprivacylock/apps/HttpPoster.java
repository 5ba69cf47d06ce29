/*
 * Posts URL-encoded form data through one shared Apache HttpClient and returns the response body
 * as text, but only for HTTP 200.
 */
package com.evsavel.duprivacylock.apps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpPoster {

	private static HttpClient httpClient;

	static {
		// Connect and read timeouts are both 5000 ms, so a silent server makes execute throw an
		// IOException instead of blocking indefinitely.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		httpClient = new DefaultHttpClient(params);
	}

	public static String postForm(String url, Map<String, String> params) throws IOException {
		HttpPost poster = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		List<NameValuePair> nvps = null;
		String contentStr = null;

		poster = new HttpPost(url);
		nvps = new ArrayList<NameValuePair>();
		// Each map entry becomes one name=value pair, encoded as UTF-8. For example {a=1, b=x y}
		// is sent as a=1&b=x+y, in the map's key order.
		for (String key : params.keySet()) {
			nvps.add(new BasicNameValuePair(key, params.get(key)));
		}
		poster.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		response = httpClient.execute(poster);
		// Any other status leaves contentStr null, so callers must handle a null return as well as
		// an IOException.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			entity = response.getEntity();
			contentStr = EntityUtils.toString(entity);
		}
		return contentStr;
	}
	
}
