/*
 * Fetches a page over HTTP, replaces its closing body tag with a script read from the app's
 * assets, and reports which kind of search the URL was. The WebView client calls it for
 * search-host pages. Every failure is absorbed and yields an empty string instead of an exception.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.baidu.util.cache.PvAlarmScheduler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class SearchWebViewUtil {
	public static String getDataByUrl(Context context, String url){
		String html = SearchWebViewUtil.doGetConnect(url);
		// String.replace swaps every </body> for the asset text, so a closing tag survives only if
		// pre_js.txt carries its own. An empty download stays empty.
		html = html.replace("</body>", SearchWebViewUtil.getPreJs(context, "pre_js.txt"));
		
		//直接URL访问。PV统计
		if(url.contains("web")){
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("200010", "0");
		}else if(url.contains("pic")){
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("200010", "1");
		}else if(url.contains("video")){
			PvAlarmScheduler.getInstance();
			PvAlarmScheduler.sendEvent("200010", "2");
		}
		return html;
	}

	private static String getPreJs(Context context, String filename) {
		// A missing or unreadable asset leaves this empty, so nothing is injected.
		String js = "";
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(filename);
			js = inputStream2String(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return js;
	}
	
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads one byte at a time and decodes with the platform default charset.
		for (int i; (i = is.read()) != -1;) {
			bos.write(i);
		}
		return bos.toString();
	}
	
	private static String doGetConnect(String url){
		String html = "";
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, or any exception, returns the empty string. The body is
			// decoded as UTF-8.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				final int bufferSize = 1024;
				byte[] buf = new byte[bufferSize];
				ByteArrayBuffer baf = new ByteArrayBuffer(10240);
				int bytesRead = -1;
				while ((bytesRead = is.read(buf)) != -1) {
					baf.append(buf, 0, bytesRead);
				}
				html = new String(baf.toByteArray(), "UTF-8");
				is.close();
			}	
		} catch (Exception e) {
			Log.e("error==", e.getMessage() + "");
		}
		
		return html;
	}
}
